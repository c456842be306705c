/*
 * A horizontal volume slider that draws a track, a fill up to the current progress, and a thumb
 * made of two stacked drawables. updateBounds computes the track, fill and thumb rectangles, and
 * onDraw only reads them. Changes from touch or from setProgress go through updateProgress, which
 * redraws and reports to a VolumeChangeListener. Above half of max the fill switches to a
 * two-layer look and the thumb tint changes, and the tint is set again on every draw.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.DrawableCompat;

import app.theme.ColorThemeManager;
import com.lb.library.ColorStateUtils;
import video.player.hd.videoplayer.R;

public class VolumeSeekBar extends View {
    /**
     * Read as a LayerDrawable with background, progress and secondaryProgress layers; any other
     * drawable is drawn sized to progressBounds.
     */
    private Drawable trackDrawable;
    /**
     * Drawn at the thumb position under thumbDrawable; its aspect ratio also sets the thumb width.
     */
    private Drawable topDrawable;

    private boolean pressed;
    private boolean vertical = false;
    private int max = 30;
    private int progress = 0;
    private Rect trackBounds = new Rect();
    private Rect progressBounds = new Rect();
    /**
     * Centred on progressBounds.right, so the thumb follows the edge of the fill.
     */
    private Rect thumbBounds = new Rect();
    private PointF lastTouch = new PointF();
    private int trackThickness = 0;

    private Drawable thumbDrawable;
    private VolumeChangeListener listener;

    @Override
    protected void onDraw(Canvas canvas) {
        if (trackDrawable != null) {
            if (trackDrawable instanceof LayerDrawable) {
                LayerDrawable layer = (LayerDrawable) trackDrawable;
                Drawable backDrawable = layer.findDrawableByLayerId(android.R.id.background);
                if (null != backDrawable) {
                    backDrawable.setBounds(trackBounds);
                    backDrawable.draw(canvas);
                }
                Drawable progressDrawable = layer.findDrawableByLayerId(android.R.id.progress);
                Drawable secondaryProgress = null;
                int bgColor = 0;
                // Strictly more than half: with max 30, progress 16 takes this branch and 15 does
                // not.
                if (progress * 2 > max) {
                    secondaryProgress = layer.findDrawableByLayerId(android.R.id.secondaryProgress);
                    if (null != secondaryProgress) {
                        if (secondaryProgress instanceof ClipDrawable) {
                            secondaryProgress.setBounds(trackBounds);
                            // The level is progress * 10000 / max, scaled by (width - half the
                            // thumb width) / width, so a full bar stops half a thumb short.
                            // Example: max 30, progress 15, track 200 and thumb 40 give 5000 * 180
                            // / 200 = 4500.
                            int level = (int) (((progress * 10000.0f / max) * (trackBounds.width() - thumbBounds.width() / 2)) / trackBounds.width());
                            secondaryProgress.setLevel(level);
                        } else {
                            secondaryProgress.setBounds(progressBounds);
                        }
                        secondaryProgress.draw(canvas);
                    }
                    if (null != progressDrawable) {
                        if (progressDrawable instanceof ClipDrawable) {
                            progressDrawable.setBounds(trackBounds);
                            // In this branch the progress layer is held at half of the same scaled
                            // range, such as 5000 * 180 / 200 = 4500, and is drawn over the
                            // secondary layer, which reaches the current progress.
                            int level = (int) ((trackBounds.width() - thumbBounds.width() / 2) * 5000.0f / trackBounds.width());
                            progressDrawable.setLevel(level);
                        } else {
                            progressDrawable.setBounds(progressBounds);
                        }
                        progressDrawable.draw(canvas);
                    }
                    bgColor = 0xffff5b39;
                } else {
                    if (null != progressDrawable) {
                        if (progressDrawable instanceof ClipDrawable) {
                            progressDrawable.setBounds(trackBounds);
                            int level = (int) (((progress * 10000.0f / max) * (trackBounds.width() - thumbBounds.width() / 2)) / trackBounds.width());
                            progressDrawable.setLevel(level);
                        } else {
                            progressDrawable.setBounds(progressBounds);
                        }
                        progressDrawable.draw(canvas);
                    }
                    // At or below half, the thumb takes the current theme's border color.
                    bgColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
                }
                // The tint is set on every draw, so the thumb follows both the branch taken above
                // and theme changes.
                setThumbTint(ColorStateList.valueOf(bgColor));
            } else {
                trackDrawable.setBounds(progressBounds);
                trackDrawable.draw(canvas);
            }
        }
        // topDrawable is drawn first, so thumbDrawable appears on top of it.
        if (null != topDrawable) {
            topDrawable.setBounds(thumbBounds);
            topDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.draw(canvas);
        }
    }

    /**
     * Same clamping as SeekBarNoThumb, and every applied change is reported. The listener is told
     * through VolumeChangeListener. callBack tells the receiver whether the change came
     * from touch or from setProgress.
     */
    private void updateProgress(int progress, boolean callBack) {
        if (progress < 0) {
            progress = 0;
        }
        // Example: progress 28 plus a drag delta of 5 with max 30 is clamped to 30.
        if (progress > max) {
            progress = max;
        }
        int delta = progress - this.progress;
        if (!callBack || delta != 0) {
            this.progress = progress;
            updateBounds(getWidth(), getHeight());
            invalidate();
            if (null != listener) {
                listener.onVolumeChanged(this, this.progress, callBack);
            }
        }
    }

    /**
     * Returns early until the view has a size; onSizeChanged calls it again with the real one.
     */
    private void updateBounds(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        if (trackThickness == 0) {
            trackThickness = height / 4;
        }
        float percent = max > 0 ? (float) progress / (float) max : 0;
        int thumbWidth;
        // The thumb is as tall as the inner height. Its width equals that height unless
        // topDrawable supplies an aspect ratio, so inner height 48 and a 24x48 drawable give 24.
        thumbWidth = height - getPaddingTop() - getPaddingBottom();
        if (topDrawable != null) {
            thumbWidth = (int) ((topDrawable.getIntrinsicWidth() * 1.0f / topDrawable.getIntrinsicHeight()) * thumbWidth);
        }
        // draw rect
        trackBounds.set(0, 0, width - getPaddingLeft() - getPaddingRight() - thumbWidth, trackThickness);
        // The track spans the inner width minus one thumb width and starts half a thumb in, so a
        // thumb centred on either end stays inside the padding: width 240, no padding and thumb 40
        // give a track from 20 to 220.
        trackBounds.offsetTo(getPaddingLeft() + thumbWidth / 2,
                (height - trackThickness) / 2);
        // clip
        progressBounds.set(trackBounds);
        progressBounds.right = (int) (trackBounds.left + trackBounds
                .width() * percent);

        // top
        thumbBounds.set(0, 0, thumbWidth, height - getPaddingTop() - getPaddingBottom());
        // Progress 15 of 30 on that track puts the fill edge at 120 and the thumb from 100 to 140.
        thumbBounds.offsetTo(progressBounds.right - thumbWidth / 2, (height - thumbBounds.height()) / 2);
    }

    /**
     * Indices are positions in R.styleable.volumeSeekBar. Progress is read before max and is
     * not clamped here.
     */
    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs,
                R.styleable.volumeSeekBar);
        topDrawable = a.getDrawable(5);
        thumbDrawable = a.getDrawable(6);
        trackDrawable = a.getDrawable(3);
        progress = a.getInt(2, progress);
        trackThickness = a.getDimensionPixelOffset(4, trackThickness);
        max = a.getInt(1, max);
        vertical = a.getBoolean(0, vertical);
        a.recycle();
        setEnabled(isEnabled());
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values below 1 fall back to 1000; the current progress keeps its value until the next
     * updateProgress clamps it.
     */
    public void setMax(int max) {
        if (max < 1) {
            max = 1000;
        }
        if (this.max != max) {
            this.max = max;
            updateBounds(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void setTrackDrawable(Drawable drawable) {
        this.trackDrawable = drawable;
        invalidate();
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            float x = event.getX();
            float y = event.getY();
            // A press jumps to the touched x relative to the track: left 20, width 200, max 30 and
            // x 120 give 15. onVolumeChanged therefore fires before onVolumeTouchStart.
            updateProgress((int) ((x - trackBounds.left) / trackBounds.width() * max), true);
            if (null != listener) {
                listener.onVolumeTouchStart(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - lastTouch.x;
            float dy = event.getY() - lastTouch.y;
            // Moves step by the horizontal distance since lastTouch, scaled to the range.
            int delta = (int) (dx * max / trackBounds.width());
            // A move under one step returns without updating lastTouch, so small moves add up:
            // with width 300 and max 30 a 4 px move gives 0, and a further 7 px (11 in total)
            // gives 1.
            if (delta != 0) {
                updateProgress(progress + delta, true);
            } else {
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
            // Both release and cancel end the touch for the listener.
            if (null != listener) {
                listener.onVolumeTouchEnd(this);
            }
            return true;
        } else {
            return true;
        }
        lastTouch.set(event.getX(), event.getY());
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBounds(w, h);
    }

    @Keep
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    /**
     * Wraps thumbDrawable so DrawableCompat can tint it, then applies the tint and the state for
     * the enabled flag, and schedules a redraw.
     */
    public void setThumbTint(ColorStateList tintList) {
        if (null != thumbDrawable) {
            thumbDrawable = DrawableCompat.wrap(thumbDrawable);
            DrawableCompat.setTintList(thumbDrawable, tintList);
            thumbDrawable.setState(isEnabled() ? ColorStateUtils.ENABLED_STATE_SET : ColorStateUtils.NOT_ENABLED_STATE_SET);
            postInvalidate();
        }
    }
}
