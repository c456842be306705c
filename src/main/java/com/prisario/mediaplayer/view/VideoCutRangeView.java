/*
 * Maps fractions 0..1 to x positions inside a content band that leaves one handle width free on
 * each side. onDraw paints the thumbnails, the dimming, the handles and the progress line from the
 * three fractions, and a drag on either handle moves that edge. On each move the listener gets
 * onRangeDragged then onRangeChanged, plus one last onRangeChanged on release. After every move
 * and every setProgress, startFraction <= progress <= endFraction holds.
 */
package com.prisario.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The range picker of the video cutter: a strip of frame thumbnails with a start and an end
 * handle, the part outside the range dimmed, and a line at the playback position. Positions are
 * fractions 0..1 of the video; the handles keep at least minFraction apart.
 */
public class VideoCutRangeView extends View {
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_START = 1;
    private static final int HANDLE_END = 2;

    private final List<Bitmap> thumbnails = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    /**
     * Handles sit just outside the range edges, so this much room is reserved on each side of the
     * content band (12 dp).
     */
    private final float handleWidth;
    /**
     * Extra reach around a handle that still grabs it (16 dp); like the handle width, it scales
     * with screen density.
     */
    private final float touchSlop;
    private RangeChangeListener listener;
    private float startFraction = 0f;
    private float endFraction = 1f;
    private float progress = 0f;
    /**
     * Smallest allowed gap between the handles. It applies on the next drag and does not move
     * handles that are already closer.
     */
    private float minFraction = 0f;
    /**
     * Which handle the current touch holds; set on ACTION_DOWN and cleared on up or cancel.
     */
    private int dragging = HANDLE_NONE;

    public VideoCutRangeView(Context context) {
        this(context, null);
    }

    public VideoCutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleWidth = 12 * density;
        touchSlop = 16 * density;
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public void setMinFraction(float minFraction) {
        this.minFraction = Math.max(0f, Math.min(1f, minFraction));
    }

    public float getStartFraction() {
        return startFraction;
    }

    public float getEndFraction() {
        return endFraction;
    }

    /**
     * Moves the playback line; it is kept inside the range.
     */
    public void setProgress(float fraction, boolean fromUser) {
        // Clamped to the current range, so a value outside it pins to the nearer handle.
        progress = Math.max(startFraction, Math.min(endFraction, fraction));
        invalidate();
    }

    /**
     * Frames are laid side by side in the order they arrive.
     */
    public void addThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            thumbnails.add(bitmap);
            invalidate();
        }
    }

    private float contentLeft() {
        return getPaddingLeft() + handleWidth;
    }

    /**
     * Never below 1, so toFraction and onDraw cannot divide by zero before layout. Example: width
     * 1000, no padding and 24 px handles give left 24 and width 952.
     */
    private float contentWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - handleWidth - contentLeft());
    }

    private float toX(float fraction) {
        return contentLeft() + fraction * contentWidth();
    }

    /**
     * Inverse of toX, clamped to 0..1. With the numbers above, x=500 gives (500-24)/952 = 0.5, and
     * x=0 gives 0.
     */
    private float toFraction(float x) {
        return Math.max(0f, Math.min(1f, (x - contentLeft()) / contentWidth()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        int count = thumbnails.size();
        if (count > 0) {
            // Each thumbnail is stretched to an equal share of the band, whatever its own aspect
            // ratio.
            float cell = contentWidth() / count;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = thumbnails.get(i);
                // Drawing a recycled bitmap throws, so such a frame leaves a gap instead.
                if (bitmap.isRecycled()) {
                    continue;
                }
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(contentLeft() + cell * i, top, contentLeft() + cell * (i + 1), bottom);
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }
        float startX = toX(startFraction);
        float endX = toX(endFraction);
        // Dims the parts of the band before the start and after the end.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(contentLeft(), top, startX, bottom, paint);
        canvas.drawRect(endX, top, contentLeft() + contentWidth(), bottom, paint);
        // Handles are drawn outside the range: the start handle to the left of startX and the end
        // handle to the right of endX. That is why the band leaves a handle width on each side.
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawRect(startX - handleWidth, top, startX, bottom, paint);
        canvas.drawRect(endX, top, endX + handleWidth, bottom, paint);
        // The same paint draws the top and bottom edges of the selection and the progress line.
        paint.setStrokeWidth(handleWidth / 4);
        canvas.drawLine(startX, top, endX, top, paint);
        canvas.drawLine(startX, bottom, endX, bottom, paint);
        float progressX = toX(progress);
        canvas.drawLine(progressX, top, progressX, bottom, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Distances are measured to each handle's centre, half a handle width outside its
                // edge. With 24 px handles and 32 px of slop, a touch within 56 px of a centre
                // grabs that handle. A touch farther away is refused, so the parent can use it.
                float startDistance = Math.abs(x - (toX(startFraction) - handleWidth / 2));
                float endDistance = Math.abs(x - (toX(endFraction) + handleWidth / 2));
                if (Math.min(startDistance, endDistance) > touchSlop + handleWidth) {
                    return false;
                }
                // When both handles are equally near, the start handle wins.
                dragging = startDistance <= endDistance ? HANDLE_START : HANDLE_END;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging == HANDLE_NONE) {
                    return false;
                }
                float fraction = toFraction(x);
                if (dragging == HANDLE_START) {
                    // The start stays at least minFraction before the end and never below 0, and
                    // the playback line jumps to it.
                    startFraction = Math.min(fraction, endFraction - minFraction);
                    startFraction = Math.max(0f, startFraction);
                    progress = startFraction;
                } else {
                    // The same rule mirrored for the end; the playback line is pulled back only if
                    // the end passes it.
                    endFraction = Math.max(fraction, startFraction + minFraction);
                    endFraction = Math.min(1f, endFraction);
                    progress = Math.min(progress, endFraction);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeDragged(this, true, dragging == HANDLE_START ? startFraction : endFraction);
                    listener.onRangeChanged(this, true, startFraction, endFraction);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final range is reported once more on release, but only if a handle was held.
                if (dragging != HANDLE_NONE && listener != null) {
                    listener.onRangeChanged(this, true, startFraction, endFraction);
                }
                dragging = HANDLE_NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a handle is held.
                return dragging != HANDLE_NONE;
        }
    }
}
