/*
 * Holds ten fixed color rows and builds ColorStyle objects from them, each with style 1.
 */
package app.theme;

import java.util.ArrayList;
import java.util.List;

public class ThemePresets {
    /* primary color, secondary color, border color */
    public static final int[][] PRESET_COLORS = {
            {-14013910, -14013910, -15881208},
            {-1, -1, -15881208},
            {-12810571, -15844770, -1263316},
            {-6152674, -11272192, -1263316},
            {-14445477, -14855597, -1263316},
            {-8701087, -15131308, -1263316},
            {-1537380, -3188620, -1263316},
            {-10847320, -15789030, -13267503},
            {-2056124, -3254208, -1263316},
            {-2006450, -16177587, -1263316}
    };

    /**
     * Uses row 1, whose primary makes isWhitePrimary true outside night mode.
     */
    public static ColorStyle createDefaultStyle() {
        ColorStyle defaultStyle = new ColorStyle();
        defaultStyle.setStyle(1);
        defaultStyle.setPrimaryColor(PRESET_COLORS[1][0]);
        defaultStyle.setSecondaryColor(PRESET_COLORS[1][1]);
       defaultStyle.setBorderColor(PRESET_COLORS[1][2]);
        return defaultStyle;
    }

    /**
     * Builds one style per row in array order, so a list index equals its row index; each call
     * returns new objects in a new list.
     */
    public static List createAllStyles() {
        List styles = new ArrayList(PRESET_COLORS.length);
        for (int i = 0; i < PRESET_COLORS.length; i++) {
            ColorStyle style = new ColorStyle();
            style.setStyle(1);
            style.setPrimaryColor(PRESET_COLORS[i][0]);
            style.setSecondaryColor(PRESET_COLORS[i][1]);
            style.setBorderColor(PRESET_COLORS[i][2]);
            styles.add(style);
        }
        return styles;
    }
}
