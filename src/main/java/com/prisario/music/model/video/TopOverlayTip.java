/*
 * Reads the decor view's root window insets and reports true only when a display cutout pushes the
 * safe area down from the top edge. It needs API 28; OverlayManager creates it only on such
 * platforms.
 */
package com.prisario.music.model.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Tells whether a display cutout covers the top of an activity's window.
 */
@TargetApi(Build.VERSION_CODES.P)
final class TopOverlayTip {

    /**
     * False until the window is attached, since the insets are not known before.
     */
    boolean isTopOverlay(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout only at the sides or the bottom has a top safe inset of 0, which gives false.
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }
}
