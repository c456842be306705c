/*
 * A progress bar, horizontal or vertical, that draws a track and a filled part from drawables
 * given in XML. It draws no thumb and can draw a grid behind the track. The constructor reads the
 * attributes. updateBounds, run from onSizeChanged and from every progress or max change, fills
 * trackBounds and progressBounds, and onDraw only paints from those rectangles. A press sets
 * progress from its position, later drags add deltas measured from lastTouch, and the pressed flag
 * set by touch is what isPressed returns.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.lb.library.ColorStateUtils;
import video.player.hd.videoplayer.R;

public class SeekBarNoThumb extends View {
    private Drawable drawable;
    private boolean pressed;
    private Paint gridPaint;
    private boolean vertical = false;
    private boolean showGrid = false;
    private int max = 1000;
    private int progress = 0;
    /**
     * The whole track, inset by half the thumb space at each end and centred across the bar. Touch
     * positions are also mapped to progress against it.
     */
    private Rect trackBounds = new Rect();
    /**
     * A copy of trackBounds cut at the current progress: at the right edge when horizontal, at the
     * top edge when vertical.
     */
    private Rect progressBounds = new Rect();
    /**
     * The point of the last touch that was applied; drag deltas are measured from it.
     */
    private PointF lastTouch = new PointF();
    /**
     * 0 means unset. updateBounds then fixes it at a quarter of the view height the first time the
     * view has a size, and keeps it after that.
     */
    private int trackThickness = 0;

    /**
     * Only its aspect ratio is used, to size the space reserved at each track end; it is never
     * drawn here.
     */
    private Drawable thumbDrawable;
    /**
     * Never drawn here; only its state follows the enabled flag, through setEnabled.
     */
    private Drawable stateDrawable;

    @Override
    protected void onDraw(Canvas canvas) {
        if (showGrid) {
            if (gridPaint == null) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setStrokeWidth(1);
                gridPaint.setColor(0xff434347);
            }
            float minLineX = getPaddingLeft();
            float maxLineX = getWidth() - getPaddingRight();
            float minShortLineX = getPaddingLeft()
                    + (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f;
            float maxShortLineX = minShortLineX
                    + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float offset = trackBounds.top;
            // Draws 31 lines with 30 gaps, from the track top to the track bottom.
            // With height 100 the gap is 100 / 30 ≈ 3.33 px.
            // Every fifth line spans the padded width; the others span only its middle half.
            float space = trackBounds.height() / 30f;
            for (int i = 0; i < 31; i++) {
                canvas.drawLine(i % 5 == 0 ? minLineX : minShortLineX, offset,
                        i % 5 == 0 ? maxLineX : maxShortLineX, offset, gridPaint);
                offset += space;
            }
        }
        // A LayerDrawable is split into its background and progress layers, each placed
        // separately; any other drawable is drawn once, sized to progressBounds.
        if (drawable != null) {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layer = (LayerDrawable) drawable;
                Drawable backDrawable = layer.findDrawableByLayerId(android.R.id.background);
                if (null != backDrawable) {
                    backDrawable.setBounds(trackBounds);
                    backDrawable.draw(canvas);
                }
                Drawable progressDrawable = layer.findDrawableByLayerId(android.R.id.progress);
                if (null != progressDrawable) {
                    // The state is set on every draw, so a color state list in the progress layer
                    // follows the enabled flag.
                    if (!isEnabled()) {
                        progressDrawable.setState(ColorStateUtils.NOT_ENABLED_STATE_SET);
                    } else {
                        progressDrawable.setState(ColorStateUtils.ENABLED_STATE_SET);
                    }
                    // A ClipDrawable covers the whole track and shows a share set by its level in
                    // 0..10000; other drawables are simply sized to progressBounds.
                    if (progressDrawable instanceof ClipDrawable) {
                        progressDrawable.setBounds(trackBounds);
                        int level = 0;
                        if (!vertical) {
                            // The width cancels out, so the level is progress * 10000 / max:
                            // progress 250 of max 1000 gives level 2500, a quarter of the track.
                            level = (int) ((progress * 10000.0f / max * trackBounds.width())
                                    / trackBounds.width());
                        } else {
                            level = (int) ((progress * 10000.0f / max * trackBounds.height())
                                    / trackBounds.height());
                        }
                        progressDrawable.setLevel(level);
                    } else {
                        progressDrawable.setBounds(progressBounds);
                    }
                    progressDrawable.draw(canvas);
                }
            } else {
                drawable.setBounds(progressBounds);
                drawable.draw(canvas);
            }
        }
        isPressed();
    }

    /**
     * Clamps the value to 0..max, then stores it, recomputes the rectangles and redraws. With
     * callBack true (touch) an unchanged value is skipped; with false (setProgress) the update
     * runs even when the value is the same.
     */
    private void updateProgress(int progress, boolean callBack) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        int delta = progress - this.progress;
        if (!callBack || delta != 0) {
            this.progress = progress;
            updateBounds(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * Returns early while the view has no size; onSizeChanged calls it again once a size is known.
     */
    private void updateBounds(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        if (trackThickness == 0) {
            trackThickness = height / 4;
        }
        float percent = max > 0 ? (float) progress / (float) max : 0;
        if (!vertical) {
            // The reserved thumb space defaults to the inner height, making a square; with
            // thumbDrawable its width follows the drawable's aspect ratio, so inner height 40 and
            // a 20x40 drawable give 20.
            int thumbWidth = height - getPaddingTop() - getPaddingBottom();
            if (thumbDrawable != null) {
                thumbWidth = (int) ((thumbDrawable.getIntrinsicWidth() * 1.0f
                        / thumbDrawable.getIntrinsicHeight()) * thumbWidth);
            }
            // draw rect
            trackBounds.set(0, 0,
                    width - getPaddingLeft() - getPaddingRight() - thumbWidth,
                    trackThickness);
            // Shifting by half the thumb space centres the track. Example: width 300, no padding
            // and thumb 40 give a track 260 wide, from x 20 to 280, so percent 0.5 puts the right
            // edge at 150.
            trackBounds.offsetTo(getPaddingLeft() + thumbWidth / 2,
                    (height - trackThickness) / 2);
            // clip
            progressBounds.set(trackBounds);
            progressBounds.right = (int) (trackBounds.left + trackBounds
                    .width() * percent);
        } else {
            int thumbHeight;
            thumbHeight = width - getPaddingLeft() - getPaddingRight();
            if (thumbDrawable != null) {
                thumbHeight = (int) (thumbDrawable.getIntrinsicHeight() * 1.0f
                        / thumbDrawable.getIntrinsicWidth() * thumbHeight);
            }
            // draw rect
            trackBounds.set(0, 0, trackThickness,
                    height - getPaddingTop() - getPaddingBottom() - thumbHeight);
            trackBounds.offsetTo((width - trackThickness) / 2,
                    getPaddingTop() + thumbHeight / 2);
            // clip
            progressBounds.set(trackBounds);
            // Vertical progress fills upward from the bottom: a track 200 high ending at 220 with
            // percent 0.25 puts the top at 170.
            progressBounds.top = (int) (trackBounds.bottom - trackBounds
                    .height() * percent);
        }
    }

    /**
     * Indices are positions in R.styleable.seekBarNoThumb. Progress is read before max and is
     * not clamped here. The final call pushes the initial enabled state into stateDrawable.
     */
    public SeekBarNoThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs,
                R.styleable.seekBarNoThumb);
        thumbDrawable = a.getDrawable(6);
        stateDrawable = a.getDrawable(7);
        drawable = a.getDrawable(4);
        progress = a.getInt(3, progress);
        trackThickness = a.getDimensionPixelOffset(5, trackThickness);
        max = a.getInt(2, max);
        vertical = a.getBoolean(1, vertical);
        showGrid = a.getBoolean(0, showGrid);
        a.recycle();
        setEnabled(isEnabled());
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values below 1 fall back to 1000. The current progress is not re-clamped to the new max; the
     * next updateProgress clamps it.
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

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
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
        // The press position is turned into progress along the track, and vertical bars count
        // upward from the track bottom. Example: a track from x 20, 260 wide, with max 1000 and x
        // 150 gives 500.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            float x = event.getX();
            float y = event.getY();
            if (!vertical && ((x < -8) || x > (8))) {
                updateProgress((int) ((x - trackBounds.left)
                        / trackBounds.width() * max), true);
            } else if (vertical) {
                updateProgress((int) ((trackBounds.bottom - y)
                        / trackBounds.height() * max), true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves add a delta in proportion to the distance since lastTouch. The vertical delta
            // is negated because screen y grows downward, so dragging up raises progress.
            float dx = event.getX() - lastTouch.x;
            float dy = event.getY() - lastTouch.y;
            int delta = 0;
            if (!vertical) {
                delta = (int) (dx * max / trackBounds.width());
            } else {
                delta = -(int) (dy * max / trackBounds.height());
            }
            // A move too small for a whole step returns without updating lastTouch, so small moves
            // add up: with max 1000 and width 2000 a 1 px move gives 0, and a further 1 px (2 in
            // total) gives 1.
            if (delta != 0) {
                updateProgress(progress + delta, true);
            } else {
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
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

    @Override
    public void setEnabled(boolean enabled) {
        if (stateDrawable != null) {
            stateDrawable.setState(enabled ? ColorStateUtils.ENABLED_STATE_SET
                    : ColorStateUtils.NOT_ENABLED_STATE_SET);
        }
        super.setEnabled(enabled);
    }
}
