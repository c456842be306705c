/*
 * Keeps an integer progress in 0..max and draws and edits it itself. Orientation is worked out
 * from the current size on each call, and trackStart, trackLength and progressAt all follow it, so
 * drawing and touch mapping stay consistent. Touches, handleTouch, setProgress and the smoothing
 * animator all change progress through updateProgress, which clamps the value and notifies the
 * SeekBarChangeListener. startTracking and stopTracking bracket a gesture and set the pressed
 * state that enlarges the thumb.
 */
package com.prisario.music.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn by itself: a track (the progress drawable, or a plain line) and a round thumb.
 * Progress runs from 0 to max. A bar taller than wide is vertical, with 0 at the bottom.
 */
public class SeekBar extends View {

    /**
     * One-shot flag of the equalizer screens: set when a preset is chosen, so that the next band
     * update uses setProgressSmoothly, and cleared by them right after.
     */
    public static boolean smoothProgress;

    /**
     * Always at least 1, so the divisions by max in drawing and touch mapping never divide by
     * zero.
     */
    private int max = 100;
    private int progress;
    private Drawable progressDrawable;
    private ColorStateList thumbColor = ColorStateList.valueOf(Color.WHITE);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The track is inset by this radius at both ends, so the thumb never draws past the padding.
     */
    private final int thumbRadius;
    /**
     * Stroke width of the plain track, and also the least thickness used for a drawable track.
     */
    private final int trackHeight;
    private SeekBarChangeListener listener;
    /**
     * At most one smoothing animation runs; setProgress and setProgressSmoothly cancel the
     * previous one so its later frames cannot overwrite the new value.
     */
    private ValueAnimator smoothAnimator;
    /**
     * True between startTracking and stopTracking; it stops stopTracking from reporting an end
     * without a start.
     */
    private boolean tracking;
    /**
     * Progress when a gesture driven through handleTouch began.
     */
    private int touchStartProgress;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.75 gives 16.5 +
        // 0.5 = 17.
        thumbRadius = (int) (6 * density + 0.5f);
        trackHeight = (int) (2 * density + 0.5f);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    /**
     * A max below 1 becomes 1. The progress is clamped to the new max.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    /**
     * The bar then spans max - min steps; progress still starts at 0, which stands for min.
     */
    public void setRange(int min, int max) {
        // E.g. setRange(-15, 15) gives max 30, so progress 15 stands for the value 0, and the real
        // value is getProgress() plus min.
        setMax(max - min);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Cancelled first so a running smooth animation cannot overwrite this value on its next
        // frame.
        if (smoothAnimator != null) {
            smoothAnimator.cancel();
        }
        updateProgress(progress, false);
    }

    /**
     * Moves to the given progress over 300 ms, reporting each step as not from the user.
     */
    public void setProgressSmoothly(int target) {
        if (smoothAnimator != null) {
            smoothAnimator.cancel();
        }
        // Starts from the current progress, so a cancelled animation's partial value is where the
        // new one begins.
        smoothAnimator = ValueAnimator.ofInt(progress, target);
        smoothAnimator.setDuration(300);
        smoothAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through updateProgress, so frames that repeat a value are not
                // reported.
                updateProgress((Integer) animation.getAnimatedValue(), false);
            }
        });
        smoothAnimator.start();
    }

    /**
     * Drawn as the track. In a LayerDrawable the layers with the ids android.R.id.progress and
     * secondaryProgress are drawn only up to the thumb; any other drawable gets the progress as
     * its level (0 to 10000), so a ClipDrawable shows the filled part.
     */
    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    public void setThumbColor(ColorStateList color) {
        if (color != null) {
            thumbColor = color;
            invalidate();
        }
    }

    /**
     * Offset in pixels of the thumb's centre from the bar's start edge.
     */
    public int getStepOffset() {
        // Same formula as the thumb in onDraw, e.g. start 20, length 200 and progress 25 of 100
        // give 70; on a vertical bar it is measured from the bottom.
        return (int) (trackStart() + trackLength() * progress / (float) max);
    }

    /**
     * Drives the bar from a gesture made elsewhere, such as a swipe on the video surface.
     * maxPix is the horizontal distance the finger has moved since the gesture began; a track's
     * length of distance moves the thumb from one end to the other. The listener is told as for a
     * touch on the bar itself; UP and CANCEL end the drag.
     */
    public void handleTouch(MotionEvent event, float maxPix) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // stopTracking does nothing if tracking never started, so an UP with no earlier move
            // reports nothing.
            stopTracking();
            return;
        }
        // The base is taken once, at the first event, because maxPix is a total since the gesture
        // began and must not build on itself.
        if (!tracking) {
            touchStartProgress = progress;
            startTracking();
        }
        float length = trackLength();
        // A track of length 0 skips the update, but tracking has still started.
        if (length > 0) {
            // E.g. with a 400 px track and max 100, a 100 px move adds 25; a negative maxPix moves
            // backwards, and updateProgress clamps the sum.
            updateProgress(touchStartProgress + Math.round(maxPix / length * max), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents, such as scrolling lists, from taking over the gesture while the
                // thumb is dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The touched position is taken before the start is reported, so the listener
                // sees it in onStartTrackingTouch.
                int old = progress;
                progress = Math.max(0, Math.min(max, progressAt(event)));
                startTracking();
                // Reported only when the touch changed the value; tapping at the current spot
                // gives only the start event.
                if (listener != null && old != progress) {
                    listener.onProgressChanged(this, progress, true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger may be beyond the track; updateProgress clamps the value to the
                // nearest end.
                updateProgress(progressAt(event), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lifting position is applied before the stop is reported, so
                // onStopTrackingTouch sees the final value.
                updateProgress(progressAt(event), true);
                stopTracking();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The thickness is the thumb's diameter or the track's height, whichever is larger, so the
        // thumb is not clipped, e.g. radius 12 and an 8 px drawable give 24.
        int thickness = Math.max(thumbRadius * 2, progressDrawable != null ? progressDrawable.getIntrinsicHeight() : trackHeight);
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight() + thickness, widthMeasureSpec);
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + thickness, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = trackStart();
        float length = trackLength();
        float thumb = start + length * progress / (float) max;
        boolean vertical = isVertical();
        // The midpoint across the bar, between the padded edges of its short side.
        float centre = vertical ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        if (progressDrawable != null) {
            // Half the drawable's band height, at least trackHeight, e.g. a 10 px drawable gives
            // 5; an intrinsic height of 0 or less falls back to trackHeight.
            int half = Math.max(trackHeight, progressDrawable.getIntrinsicHeight() > 0
                    ? progressDrawable.getIntrinsicHeight() : trackHeight) / 2;
            canvas.save();
            if (vertical) {
                // Rotated so that the drawable's start lies at the bottom.
                canvas.rotate(-90);
                // Together the two calls map a drawing point (x, y) to screen (y, height - x), so
                // distances along the track count up from the bottom and centre becomes the
                // horizontal position.
                canvas.translate(-getHeight(), 0);
            }
            progressDrawable.setBounds((int) start, (int) (centre - half), (int) (start + length), (int) (centre + half));
            // Passes the pressed and enabled states on, so stateful layers match the thumb.
            progressDrawable.setState(getDrawableState());
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) progressDrawable;
                for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                    int id = layers.getId(i);
                    // Secondary progress is cut at the thumb too, not at a value of its own.
                    if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
                        canvas.save();
                        canvas.clipRect(start, centre - half, thumb, centre + half);
                        layers.getDrawable(i).draw(canvas);
                        canvas.restore();
                    } else {
                        layers.getDrawable(i).draw(canvas);
                    }
                }
            } else {
                // The level is computed in long so that a large progress cannot overflow int, e.g.
                // progress 30 of 120 gives 2500.
                progressDrawable.setLevel((int) (10000L * progress / max));
                progressDrawable.draw(canvas);
            }
            // This also undoes the rotation, so the thumb below is drawn in screen coordinates.
            canvas.restore();
        } else {
            paint.setStrokeWidth(trackHeight);
            // A fixed translucent white line runs the whole track, then the part from the start to
            // the thumb is drawn over it in the thumb's colour.
            paint.setColor(0x4dffffff);
            drawLine(canvas, vertical, centre, start, start + length);
            paint.setColor(thumbColor.getColorForState(getDrawableState(), thumbColor.getDefaultColor()));
            drawLine(canvas, vertical, centre, start, thumb);
        }
        paint.setColor(thumbColor.getColorForState(getDrawableState(), thumbColor.getDefaultColor()));
        // The pressed state, set by startTracking, enlarges the thumb by 30%, e.g. radius 12
        // becomes 15.6.
        float radius = isPressed() ? thumbRadius * 1.3f : thumbRadius;
        if (vertical) {
            // Vertical positions are flipped with getHeight() - thumb, so progress 0 sits at the
            // bottom.
            canvas.drawCircle(centre, getHeight() - thumb, radius, paint);
        } else {
            canvas.drawCircle(thumb, centre, radius, paint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so that a change to pressed or enabled updates the thumb's colour and size.
        invalidate();
    }

    private void drawLine(Canvas canvas, boolean vertical, float centre, float from, float to) {
        if (vertical) {
            canvas.drawLine(centre, getHeight() - from, centre, getHeight() - to, paint);
        } else {
            canvas.drawLine(from, centre, to, centre, paint);
        }
    }

    private boolean isVertical() {
        // A square bar counts as horizontal; before layout both sizes are 0, so it is horizontal
        // then too.
        return getHeight() > getWidth();
    }

    private float trackStart() {
        return (isVertical() ? getPaddingBottom() : getPaddingLeft()) + thumbRadius;
    }

    private float trackLength() {
        int size = isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        // Never negative, so a bar smaller than the thumb reports length 0 and touches leave
        // progress unchanged.
        return Math.max(0, size - thumbRadius * 2);
    }

    private int progressAt(MotionEvent event) {
        float length = trackLength();
        if (length <= 0) {
            return progress;
        }
        float pos = isVertical() ? getHeight() - event.getY() : event.getX();
        // E.g. with start 20, length 200 and max 100, a touch at x 120 gives round(100 / 200 *
        // 100) = 50; positions off the track give values outside 0..max, which callers clamp.
        return Math.round((pos - trackStart()) / length * max);
    }

    private void startTracking() {
        tracking = true;
        // setPressed causes drawableStateChanged, which redraws with the larger thumb.
        setPressed(true);
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    private void stopTracking() {
        if (!tracking) {
            return;
        }
        tracking = false;
        setPressed(false);
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    /**
     * Clamps to 0..max and tells the listener only when the value changes.
     */
    private void updateProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
            invalidate();
        }
    }
}
