/*
 * Sets the sheet's placement for BaseDialogFragment: bottom gravity, full width, a theme
 * background, and a height worked out from the content view. The height rule only caps tall
 * content; shorter content keeps its natural height. Subclasses supply the view through
 * createContentView.
 */
package com.prisario.music.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.mediaplayer.activity.BaseDialogFragment;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

/**
 * A dialog fragment shown as a full-width sheet at the bottom of the screen. Subclasses build
 * their content in {@link #createContentView}; the sheet wraps it, up to {@link #getMaxHeight()}.
 */
public abstract class BaseBottomDialog extends BaseDialogFragment {
    @Override
    protected boolean isBottomGravity() {
        return true;
    }

    @Override
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return createBackground();
    }

    /**
     * The sheet's background: the theme gradient with rounded top corners (black at night).
     */
    protected Drawable createBackground() {
        // At night the sheet goes dark, as the screens do, under the light texts the theme gives it.
        if (ColorThemeManager.getInstance().isNightMode()) {
            return ColorThemeManager.getInstance().getTheme().createBlackGradient(MediaUtils.dpToPx(activity, 20f));
        }
        // Outside night mode the gradient has only its top corners rounded, fitting a sheet that
        // sits on the bottom edge.
        return ColorThemeManager.getInstance().getTheme().createTopRoundedGradient();
    }

    /**
     * The tallest the sheet grows before its content has to scroll.
     */
    protected int getMaxHeight() {
        // 70% of the screen height, so 1400 px on a 2000 px screen.
        return (int) (UiUtil.getScreenHeight(activity) * 0.7f);
    }

    @Override
    protected int getDialogHeight() {
        // Before onCreateView has produced a view, or when the cap is not positive, the window
        // simply wraps its content.
        View content = getView();
        int maxHeight = getMaxHeight();
        if (content == null || maxHeight <= 0) {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Measures the content at full screen width with no height limit, to learn its natural
        // height.
        content.measure(View.MeasureSpec.makeMeasureSpec(UiUtil.getScreenWidth(activity), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Content taller than the cap gets exactly the cap, so 1600 px against a 1400 cap gives
        // 1400; anything shorter wraps.
        return content.getMeasuredHeight() > maxHeight ? maxHeight : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * The default returns null, which leaves the fragment with no view and makes getDialogHeight
     * fall back to wrapping.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
