/*
 * The centred counterpart of BaseBottomDialog: it turns bottom gravity off and backs the window
 * with the same popup background resource that the menus use.
 */
package com.prisario.music.activity.base;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prisario.mediaplayer.activity.BaseDialogFragment;

import app.theme.ColorThemeManager;

/**
 * A dialog fragment shown in the centre of the screen, on the themed popup background.
 */
public abstract class BaseDialog extends BaseDialogFragment {
    @Override
    protected boolean isBottomGravity() {
        return false;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(activity, ColorThemeManager.getInstance().getPopupMenuBackground());
    }
}
