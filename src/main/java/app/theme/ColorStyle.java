/*
 * Holds one theme's style id and its primary, secondary and border colors, and derives drawables
 * and UI colors from them. Most derived colors pick one of two fixed values through isWhitePrimary
 * or isNightMode, which read the night-mode setting from VideoSettings on each call, so a result
 * can change while the object stays the same. Its colored gradients run bottom-left to top-right
 * from primary to secondary.
 */
package app.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.graphics.ColorUtils;

import com.lb.library.ActivityLifecycleManager;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;

public class ColorStyle {
    /**
     * Style id; ThemePresets always sets it to 1, and equals compares it.
     */
    private int style;
    private int primaryColor;
    private int secondaryColor;
    private int borderColor;

    /**
     * Keeps the border's RGB and replaces its alpha byte with 128.
     */
    public int getBorderAlpha() {
        return ColorUtils.setAlphaComponent(this.borderColor, 128);
    }

    public boolean isDarkDefault() {
        // True only when the primary equals the first preset's primary and night mode is off.
        return this.primaryColor == ThemePresets.PRESET_COLORS[0][0] && !isNightMode();
    }

    public boolean isWhitePrimary() {
        // Integer.toHexString prints the unsigned bits, so only a primary of -1 gives ffffffff,
        // the primary of preset row 1 that createDefaultStyle uses. Night mode makes it false.
        return "FFFFFFFF".equalsIgnoreCase(Integer.toHexString(this.primaryColor)) && !isNightMode();
    }

    public Drawable createBlackGradient(int cornerRadius) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
        // Both stops are black, so the result is a solid black fill with rounded corners.
        gradient.setColors(new int[]{Color.BLACK, Color.BLACK});
        gradient.setCornerRadius(cornerRadius);
        return gradient;
    }

    public Drawable createTopRoundedGradient() {
        int pxRadius = MediaUtils.dpToPx(ActivityLifecycleManager.getInstance().getApplication(), 20.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();

        // setCornerRadii takes x and y radii for top-left, top-right, bottom-right and bottom-left
        // in turn, so only the top two corners round, by 20dp converted to pixels.
        float[] radii = new float[8];
        radii[0] = pxRadius;
        radii[1] = pxRadius;
        radii[2] = pxRadius;
        radii[3] = pxRadius;
        radii[4] = 0f;
        radii[5] = 0f;
        radii[6] = 0f;
        radii[7] = 0f;
        gradientDrawable.setCornerRadii(radii);

        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradientDrawable.setColors(new int[]{primaryColor, secondaryColor});

        return gradientDrawable;
    }

    public Drawable createRoundedGradient(int cornerRadius) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradient.setColors(new int[]{this.primaryColor, this.secondaryColor});
        gradient.setCornerRadius(cornerRadius);
        return gradient;
    }

    public int getShadowColor() {
        return isNightMode() ? -2130706433 : Integer.MIN_VALUE;
    }

    /**
     * Compares style, primary and secondary color only; two styles that differ just in border
     * color are equal.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ColorStyle.class != other.getClass()) {
            return false;
        }
        ColorStyle that = (ColorStyle) other;
        return this.style == that.style && this.primaryColor == that.primaryColor && this.secondaryColor == that.secondaryColor;
    }

    public int getTextColor() {
        return isNightMode() ? -1 : -11711155;
    }

    public int getDividerColor() {
        return isWhitePrimary() ? 218103808 : 234881023;
    }

    public Drawable createDefaultGradient() {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradient.setColors(new int[]{this.primaryColor, this.secondaryColor});
        return gradient;
    }

    public int getSelectorColor() {
        return isWhitePrimary() ? 1627389952 : 1308622847;
    }

    public int getIconColor() {
        return isWhitePrimary() ? Integer.MIN_VALUE : -2130706433;
    }

    public int getTitleColor() {
        return isWhitePrimary() ? -16777216 : -1;
    }

    public int getPrimaryColor() {
        return this.primaryColor;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public int getHighlightColor() {
        return isWhitePrimary() ? 855638016 : 872415231;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBackgroundColor() {
        return isWhitePrimary() ? -14606047 : 436207616;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Read live from VideoSettings, not stored on the object.
     */
    public boolean isNightMode() {
        return VideoSettings.getInstance().isNightMode();
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
    }

    public void setSecondaryColor(int color) {
        this.secondaryColor = color;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
