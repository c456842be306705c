/*
 * Turns a BaseMenu into a dimmed sheet that slides in at the bottom edge of the screen.
 * setupWindow replaces the window background with the theme's top-rounded gradient and sets the
 * window's position and size. getTextColor picks a text colour that stays readable on that
 * gradient.
 */
package com.prisario.music.activity.base;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.mediaplayer.activity.BaseActivity;

import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

/**
 * The menu as a bottom sheet: full width at the bottom of the screen, whatever the anchor.
 */
public abstract class BaseMenuDialog extends BaseMenu {
    /**
     * The host activity, read by tasks that the menu starts.
     */
    public final BaseActivity context;

    public BaseMenuDialog(BaseActivity activity) {
        super(activity);
        // Kept next to what the superclass receives, typed as BaseActivity so menu tasks need no
        // cast.
        this.context = activity;
    }

    /**
     * The sheet lies on the theme's gradient: dark words on a light theme, light words on the others.
     */
    @Override
    protected int getTextColor() {
        return ColorThemeManager.getInstance().isLightTheme() ? 0xFF4F4F4F : 0xFFFFFFFF;
    }

    @Override
    protected void setupWindow(Window window, View anchor) {
        window.setBackgroundDrawable(ColorThemeManager.getInstance().getTheme().createTopRoundedGradient());
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.dialog_anim_translate_style);
        // Bottom gravity with MATCH_PARENT width pins the sheet to the bottom edge, so the anchor
        // passed in has no effect on placement. WRAP_CONTENT lets the height follow the entries.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Takes effect only because FLAG_DIM_BEHIND is added above; 0.5 is half dimming.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }
}
