/*
 * Draws a step knob: a track drawable, a 240° background arc with a progress arc over it, and
 * thumb and tint drawables rotated to match progress. updateProgress turns drags around the dial
 * center into progress, clamped to 0..max and snapped to step, and onTouchEvent redraws when the
 * value changes. onSizeChanged derives dialBounds and the enlarged arcBounds that onDraw uses.
 * trackDrawable must be supplied, since onMeasure and onDraw call it without a null check. No
 * listener is notified of changes.
 */
package com.prisario.music.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import com.lb.library.ColorStateUtils;
import com.lb.library.LogUtil;
import video.player.hd.videoplayer.R;

public class RotateStepBar extends View {
    private PointF startVector = new PointF();
    private PointF endVector = new PointF();
    private RectF arcBounds = new RectF();
    private Rect dialBounds = new Rect();
    private Drawable thumbDrawable, trackDrawable, tintDrawable;
    private Paint paint;
    private int trackColor, progressColor, disabledColor;
    private int max, progress, step, padding;
    private float touchX;
    private float touchY;
    private int strokeWidth;

    /**
     * Uses the same math as the circle knob: the signed angle between anchor and current point, as
     * a fraction of 180°, times max. Example: max 100, step 5, progress 20, a 30° counterclockwise
     * drag gives -16.67, truncated to -16, so 4, snapped to 5.
     */
    private boolean updateProgress(float x, float y) {
        float cx = dialBounds.centerX();
        float cy = dialBounds.centerY();
        float x1 = touchX - cx;
        float x2 = x - cx;
        float y1 = touchY - cy;
        float y2 = y - cy;
        float den = (float) Math.sqrt(x1 * x1 + y1 * y1) * (float) Math.sqrt(x2 * x2 + y2 * y2);
        float angle;
        // A zero-length vector counts as -180°, which clamps progress to 0.
        if (den == 0) {
            angle = -180;
        } else {
            float arc = (float) Math.toDegrees((float) Math.acos((x1 * x2 + y1 * y2) / den));
            startVector.set(x1, y1);
            endVector.set(x2, y2);
            float cross = startVector.x * endVector.y - startVector.y * endVector.x;
            angle = cross < 0 ? -arc : arc;
        }

        float degree = angle / 180;

        float increment = degree * max;
        int tempProgress = progress + (int) increment;
        tempProgress = Math.min(Math.max(0, tempProgress), max);
        int newProgress = Math.round((float) tempProgress / step) * step;
        if (LogUtil.enabled)
            Log.e("StepSeekBar", "progress:" + tempProgress + " stepProgress:" + newProgress);
        boolean changed = newProgress != progress;
        progress = newProgress;
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackDrawable.setBounds(dialBounds);
        trackDrawable.draw(canvas);

        // drawArc measures clockwise from 3 o'clock, so -210° starts near 8 o'clock and a 240°
        // sweep ends near 4 o'clock; the progress arc covers progress * 240 / max, so 25 of 100
        // covers 60°.
        float progressAngle = progress * 240f / max;

        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, -210, 240, false, paint);

        paint.setColor(isEnabled() ? progressColor : disabledColor);
        canvas.drawArc(arcBounds, -210, progressAngle, false, paint);

        float rotation = progress * 240f / max;
        float cx = dialBounds.centerX();
        float cy = dialBounds.centerY();

        canvas.save();
        // Turning by rotation - 120 about the dial center makes mid-range upright and lines the
        // ends up with the arc ends.
        canvas.rotate(rotation - 120, cx, cy);

        if (thumbDrawable != null) {
            thumbDrawable.setState(isEnabled() ? ColorStateUtils.ENABLED_STATE_SET : ColorStateUtils.NOT_ENABLED_STATE_SET);
            thumbDrawable.setBounds(dialBounds);
            thumbDrawable.draw(canvas);
        }

        // The tint list built in the constructor from the progress and track colors responds to
        // the state set here.
        if (tintDrawable != null) {
            tintDrawable.setState(isEnabled() ? ColorStateUtils.ENABLED_STATE_SET : ColorStateUtils.NOT_ENABLED_STATE_SET);
            tintDrawable.setBounds(dialBounds);
            tintDrawable.draw(canvas);
        }

        canvas.restore();
    }

    public RotateStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position and must follow the order of
        // R.styleable.STEP_SEEK_BAR.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.STEP_SEEK_BAR);
        thumbDrawable = a.getDrawable(2);
        tintDrawable = a.getDrawable(3);
        trackDrawable = a.getDrawable(5);
        trackColor = a.getColor(1, Color.BLACK);
        progressColor = a.getColor(8, Color.BLUE);
        disabledColor = getResources().getColor(R.color.equalizer_disable_color);
        progress = a.getInt(7, 0);
        max = a.getInt(4, 100);
        step = a.getInt(0, 5);
        padding = a.getDimensionPixelSize(6, 4);
        strokeWidth = a.getDimensionPixelSize(9, 6);
        a.recycle();
        // The single arc paint strokes with round caps; onDraw switches its color per arc.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (tintDrawable != null) {
            // The compat wrapper lets the tint list apply on every API level the library supports.
            tintDrawable = DrawableCompat.wrap(tintDrawable);
            DrawableCompat.setTintList(tintDrawable, ColorStateUtils.createColorStateList(progressColor, trackColor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In AT_MOST mode the width leaves room for stroke and padding on both sides of the track;
        // the height adds that band once, above. Each is capped at a positive offered size.
        // Example: stroke 6, padding 4, 100x100 track, no view padding gives 120 by 110.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int width = (strokeWidth + padding) * 2 + trackDrawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
            if (LogUtil.enabled) Log.e("RotateStepBar", "mMaxWidth:" + maxWidth + " width:" + width);
            if (maxWidth > 0 && width > maxWidth)
                width = maxWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            int height = strokeWidth + padding + trackDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
            if (LogUtil.enabled) Log.e("RotateStepBar", "mMaxHeight:" + maxHeight + " height:" + height);
            if (maxHeight > 0 && height > maxHeight)
                height = maxHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int old) {
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // The dial is a square of side min(content width less the band on both sides, content
        // height less one band), centered horizontally and centered vertically in the space below
        // the band. Example: 120x110 with a band of 10 gives side 100 at (10, 10).
        final int i = Math.min(width - (strokeWidth + padding) * 2, height - (strokeWidth + padding));
        dialBounds.set(0, 0, i, i);
        final int x = (w / 2) - (i / 2);
        final int y = getPaddingTop() + ((h - getPaddingTop() - getPaddingBottom() - (strokeWidth + padding) - i) / 2) + (strokeWidth + padding);
        dialBounds.offsetTo(x, y);
        arcBounds.set(dialBounds);
        // A negative inset grows the rectangle by half a stroke plus padding, so the stroke's
        // inner edge sits padding pixels outside the dial; with 6 and 4 it grows 7 px per side.
        float f = -(strokeWidth / 2f + padding);
        arcBounds.inset(f, f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The anchor moves only when progress changes, so sub-step motion builds up; an
                // unchanged value returns early without a redraw.
                if (updateProgress(event.getX(), event.getY())) {
                    touchX = event.getX();
                    touchY = event.getY();
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // One last update against the last anchor, then the shared redraw below.
                updateProgress(event.getX(), event.getY());
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }
        postInvalidate();
        return true;
    }
}
