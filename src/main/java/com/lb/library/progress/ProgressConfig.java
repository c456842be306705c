/*
 * Dialog settings for a progress spinner with an optional message. createDefault fills a config
 * with a 56dp spinner, a dialog three spinners wide, a translucent black rounded background, 18sp
 * text, 12dp padding and a dialog that cannot be cancelled. ProgressDialog2 reads these public
 * fields to build its layout.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.lb.library.dialog.DialogParams;

import app.media.util.MediaUtils;

public class ProgressConfig extends DialogParams {
    /**
     * When false, ProgressDialog2 sets FLAG_NOT_TOUCH_MODAL so touches outside the dialog reach
     * the windows behind it.
     */
    public boolean focusable;
    /**
     * Side length in pixels of the square spinner view.
     */
    public int size;
    public float textSize;
    public int textMargin;
    public String message;
    public Drawable indicator;
    public int duration;
    public Interpolator interpolator;
    public int repeatMode;

    public static ProgressConfig createDefault(Context context) {
        ProgressConfig config = new ProgressConfig();
        config.size = MediaUtils.dpToPx(context, 56F);
        // The dialog width is three times the spinner size; the height wraps its content.
        config.width = config.size * 3;
        config.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(MediaUtils.dpToPx(context, 8F));
        // ARGB colour: black at alpha 0x40, which is 64 of 255.
        gd.setColor(0x40000000);
        config.background = gd;

        config.focusable = true;
        config.textSize = MediaUtils.spToPx(context, 18F);

        int padding = MediaUtils.dpToPx(context, 12F);
        // The four ...ResId fields hold this pixel padding, not resource ids. ProgressDialog2
        // passes titleResId, iconResId, messageResId and layoutResId to setPadding as left, top,
        // right and bottom.
        config.titleResId = padding;
        config.messageResId = padding;
        config.iconResId = padding;
        config.layoutResId = padding;
        config.textMargin = padding;

        config.duration = 800;
        config.interpolator = new AccelerateDecelerateInterpolator();
        config.repeatMode = Animation.RESTART;

        config.cancelable = false;
        config.canceledOnTouchOutside = false;

        return config;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((message == null) ? 0 : message.hashCode());
        result = prime * result + textMargin;
        result = prime * result + size;
        result = prime * result + Float.floatToIntBits(textSize);
        return result;
    }

}
