/*
 * Image view that spins its drawable for as long as it is attached to a window. The constructor
 * installs a ProgressRingDrawable with a 4dp stroke, and the setters only store the animation
 * settings. onAttachedToWindow builds a new rotation from those settings, so they must be set
 * before attachment; later changes take effect on the next attach.
 */
package com.lb.library.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.util.MediaUtils;

public class CommenProgressView extends AppCompatImageView {
    private int duration;
    private Interpolator interpolator;
    private int repeatMode;

    public CommenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageDrawable(new ProgressRingDrawable(MediaUtils.dpToPx(context, 4F)));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any rotation left from an earlier attach before starting a new one.
        clearAnimation();
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5F on both axes the view turns
        // about its own centre, from 0 to 359 degrees.
        RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(duration);
        animation.setInterpolator(this.interpolator);
        animation.setFillAfter(false);
        // -1 is Animation.INFINITE. The rotation keeps running until clearAnimation in
        // onDetachedFromWindow stops it.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(repeatMode);
        startAnimation(animation);
    }
    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
