/*
 * Declares one callback receiving a ColorStyle, an untyped object and a View.
 */
package app.theme;

import android.view.View;

public interface StyleBinder {
    void bind(ColorStyle colorStyle, Object obj, View view);
}
