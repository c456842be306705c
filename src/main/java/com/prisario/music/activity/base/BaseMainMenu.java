/*
 * Overrides only the window placement: the BaseMenu setup runs first, then the gravity and offsets
 * are replaced with a top-start position under the anchor.
 */
package com.prisario.music.activity.base;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.lb.library.UiUtil;

/**
 * The home screen's main menu (entries with icons). It always opens from the start edge of the
 * screen, just below the anchor.
 */
public abstract class BaseMainMenu extends BaseMenu {
    public BaseMainMenu(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void setupWindow(Window window, View anchor) {
        // Keeps the base background, width and flags; only the position changes below.
        super.setupWindow(window, anchor);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        if (anchor != null && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Puts the window's top at the anchor's bottom edge: an anchor at top 100, 56 high,
            // with a 24 px status bar gives y=132. Without an attached anchor, y keeps its earlier
            // value.
            params.y = Math.max(0, location[1] + anchor.getHeight() - UiUtil.getStatusBarHeight(activity));
        }
        window.setAttributes(params);
    }
}
