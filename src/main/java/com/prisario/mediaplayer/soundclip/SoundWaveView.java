/*
 * Draws a scrollable waveform with a time ruler, dims everything outside a selection bounded by
 * two draggable handles, and can show a playhead line. Touches go through a GestureDetector:
 * onDown picks the left handle, the right handle or plain scrolling, and onScroll, onFling and
 * onSingleTapUp then move a handle, the Scroller or the playhead. leftX, rightX and playheadX are
 * content pixels, one waveform point per pixel after the left padding, and convert to milliseconds
 * through the model's scaled duration. Every handle move ends in updateRects, which rebuilds the
 * rectangles onDraw paints. Handles get their default places only once the model has a decoder and
 * the view has a nonzero width, whichever of setDecoder and onSizeChanged comes second.
 */
package com.prisario.mediaplayer.soundclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.media.util.MediaUtils;
import com.prisario.music.activity.music.ActivityAudioEditor;
import com.lb.library.ColorStateUtils;

import java.util.List;

import video.player.hd.videoplayer.R;

public class SoundWaveView extends View implements GestureDetector.OnGestureListener {
    /**
     * Created in the constructor with no source, so the field is never null; setDecoder supplies
     * the decoder later.
     */
    private final SoundWaveData model;
    private GestureDetector gestureDetector;
    private Paint wavePaint;
    private int waveColor;
    private Rect dimLeftRect;
    private Rect dimRightRect;
    private int dimColor;
    private int rulerColor;
    private Paint handlePaint;
    private int inactiveHandleColor;
    private int activeHandleColor;
    private Paint textPaint;
    private int selectionColor;
    /**
     * Holds the handle grabbed most recently and keeps it after the gesture ends, so onDraw still
     * paints that handle in the active color; it starts on the left handle.
     */
    private DragHandle dragState;
    private Drawable handleDrawable;
    /**
     * These x values are content coordinates: they include the scroll offset and the left padding,
     * so leftX minus getPaddingLeft() is a waveform point index.
     */
    private float leftX;
    private float rightX;
    private float playheadX;
    private Rect leftHandleRect;
    private Rect rightHandleRect;
    private Rect selectedRect;
    private Scroller scroller;
    /**
     * Set in onDown when a touch misses both handles; while true, drags scroll the view and taps
     * move the playhead instead of a handle.
     */
    private boolean scrolling;
    private boolean showPlayhead;
    private int playheadColor;
    /**
     * False until the handles get their first default placement: left at the waveform start, right
     * half a view width further on.
     */
    private boolean initialized;
    private ClipStateListener listener;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragState = DragHandle.DRAG_LEFT;
        leftX = 0.0f;
        rightX = 0.0f;
        playheadX = 0.0f;
        waveColor = 0xfffe801f;
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStrokeWidth(1.0f);
        wavePaint.setColor(waveColor);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStrokeWidth(MediaUtils.dpToPx(context, 1.0f));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(MediaUtils.spToPx(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);

        gestureDetector = new GestureDetector(context, this);
        scroller = new Scroller(context);

        dimLeftRect = new Rect();
        selectedRect = new Rect();
        dimRightRect = new Rect();
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        rulerColor = 0xdeffffff;
        inactiveHandleColor = 0xccffffff;
        activeHandleColor = 0xff00ffff;
        dimColor = 0x80000000;
        selectionColor = Color.TRANSPARENT;
        playheadColor = 0xffff0000;

        // One drawable serves both handles; onDraw switches its state and bounds before drawing
        // each one.
        handleDrawable = ColorStateUtils.createResourceDrawable(context,
                new int[]{R.drawable.sound_clip_left, R.drawable.sound_clip_right});

        model = new SoundWaveData(null);
    }

    /**
     * Height of the label band: text size plus 4 px. The ruler line sits 16 px below it, and that
     * same labelHeight + 16 offset places the left handle and is passed to the model's layout.
     */
    private float getLabelHeight() {
        return textPaint.getTextSize() + 4;
    }

    /**
     * Hit test on a rectangle grown by bloat on every side, with the right and bottom edges
     * exclusive; for example, a rect spanning x 10 to 30 with bloat 8 accepts x from 2 to 37.
     */
    private boolean isTouchInRect(Rect rect, int x, int y, int bloat) {
        return x >= rect.left - bloat && x < rect.right + bloat &&
                y >= rect.top - bloat && y < rect.bottom + bloat;
    }

    private void notifyRightChanged() {
        if (listener != null)
            ((ActivityAudioEditor) listener).setEndPosition(getRightMillis());
    }

    private void notifyLeftChanged() {
        if (listener != null)
            ((ActivityAudioEditor) listener).setStartPosition(getLeftMillis());
    }

    /**
     * With constrain set, the whole selection moves: leftX is clamped to the waveform and rightX
     * follows at the old width, clipped at the end. For example, with padding 10, 500 points, left
     * 100, right 200 and a new value of 460, left becomes 460 and right min(510, 560) = 510, so
     * the selection shrinks to 50. Without constrain, only leftX moves, held between the padding
     * and rightX.
     */
    private void setLeftHandle(float newValue, boolean update, boolean constrain) {
        float oldLeftX = leftX;
        if (constrain) {
            // moves both handles, keeping the current selection width
            float oldRange = Math.max(0, rightX - oldLeftX);

            if (newValue < getPaddingLeft()) {
                leftX = getPaddingLeft();
            } else {
                leftX = Math.min(getPaddingLeft() + model.getPointCount(), newValue);
            }

            rightX = Math.min(getPaddingLeft() + model.getPointCount(), leftX + oldRange);
        } else {
            if (newValue < getPaddingLeft()) {
                leftX = getPaddingLeft();
            } else if (newValue > rightX - 0) {
                leftX = rightX - 0;
            } else {
                leftX = newValue;
            }
        }

        // the requested position passed the right handle: push the right handle along
        if (newValue > rightX) {
            float newRightX = rightX - leftX + newValue;
            if (newRightX > getPaddingLeft() + model.getPointCount()) {
                rightX = getPaddingLeft() + model.getPointCount();
            } else if (newRightX < leftX + 0) {
                rightX = leftX + 0;
            } else {
                rightX = newRightX;
            }
            notifyRightChanged();
        }

        // Auto-scroll keeps the handle out of the outer fifth of the view. With width 1000 and
        // scroll 0, a left handle moving right to 850 passes 800, so the view scrolls to 850 - 500
        // = 350 and the handle is centred.
        if (update) {
            int width = getWidth();
            int bloatY = width / 5;
            if (leftX > oldLeftX) {
                int offset = scroller.getFinalX();
                if (leftX > width + offset - bloatY) {
                    offset = Math.max(0, (int) (leftX - getWidth() / 2));
                    smoothScrollTo(offset, true);
                    updateRects();
                    // The rectangles are already rebuilt just above, so the shared updateRects at
                    // the end is skipped.
                    return;
                }
            }

            // Moving left into the first fifth of the visible area recentres the view on the
            // handle as well; the target is clamped at 0.
            if (leftX < oldLeftX) {
                if (leftX < scroller.getFinalX() + bloatY) {
                    int offset = Math.max(0, (int) (leftX - getWidth() / 2));
                    smoothScrollTo(offset, true);
                }
            }
        }

        updateRects();
    }

    /**
     * Clamps the right handle between leftX and the waveform end; it never moves the left handle.
     * The scrolling rule matches setLeftHandle's.
     */
    private void setRightHandle(float newValue, boolean update) {
        float oldRightX = rightX;
        if (newValue > getPaddingLeft() + model.getPointCount()) {
            newValue = getPaddingLeft() + model.getPointCount();
        } else if (newValue < leftX + 0) {
            newValue = leftX + 0;
        }
        rightX = newValue;

        if (update) {
            int width = getWidth();
            int bloatY = width / 5;
            if (rightX > oldRightX) {
                int offset = scroller.getFinalX();
                if (rightX > width + offset - bloatY) {
                    smoothScrollTo((int) (rightX - getWidth() / 2), true);
                    updateRects();
                    return;
                }
            }

            if (rightX < oldRightX) {
                if (rightX < scroller.getFinalX() + bloatY) {
                    smoothScrollTo((int) (rightX - getWidth() / 2), true);
                }
            }
        }

        updateRects();
    }

    /**
     * Stops any running animation, then scrolls from its final position to the target, clamped to
     * 0 through maxPosition; the target is 0 when the content fits in the view. Scrolling runs 3
     * ms per pixel when interpolator is set, so 200 px takes 600 ms; otherwise the duration is 0
     * and the view jumps. postInvalidate drives computeScroll.
     */
    private void smoothScrollTo(int newScrollPosition, boolean interpolator) {
        scroller.abortAnimation();

        int curPosition = scroller.getFinalX();
        // The content width minus the view width; for example, 2000 points, width 1000 and
        // paddings of 20 and 20 give 1040.
        int maxPosition = model.getPointCount() - getWidth() + getPaddingLeft() + getPaddingRight();

        if (curPosition < 0 || maxPosition <= 0 || newScrollPosition < 0) {
            newScrollPosition = 0;
        } else if (newScrollPosition > maxPosition) {
            newScrollPosition = maxPosition;
        }

        int duration = 0;
        float adif = Math.abs(newScrollPosition - scroller.getFinalX());
        if (interpolator)
            duration = (int) (adif * 3f);

        scroller.startScroll(curPosition, 0,
                newScrollPosition - curPosition, 0, duration);
        postInvalidate();
    }

    /**
     * The left handle drawable hangs just under the ruler and the right one sits the same margin
     * above the bottom, each centred on its x. The dim rects cover 0 to leftX and rightX to the
     * content end, and the selection rect covers the span between them.
     */
    private void updateRects() {
        if (handleDrawable != null) {
            leftHandleRect.set(0, 0, handleDrawable.getIntrinsicWidth(), handleDrawable.getIntrinsicHeight());
            leftHandleRect.offsetTo(
                    (int) (leftX - leftHandleRect.width() / 2),
                    (int) (getLabelHeight() + 16));
        }
        dimLeftRect.set(0, 0, (int) (leftX), getHeight());
        if (handleDrawable != null) {
            rightHandleRect.set(0, 0, handleDrawable.getIntrinsicWidth(), handleDrawable.getIntrinsicHeight());
            rightHandleRect.offsetTo(
                    (int) (rightX - rightHandleRect.width() / 2),
                    (int) (getHeight() - rightHandleRect.height() - getLabelHeight() - 16));
        }
        dimRightRect.set((int) (rightX), 0, getPaddingLeft() + getPaddingRight() + model.getPointCount(), getHeight());
        selectedRect.set(dimLeftRect.right, 0, (int) (rightX), getHeight());
        postInvalidate();
    }

    /**
     * If the model's zoom factor changes, both handles are rescaled about the padding by prev/new
     * and re-clamped without scrolling. The view's centre is scaled the same way and the view
     * jumps there with no animation. For example, a change from 2 to 4 gives a ratio of 0.5, so a
     * leftX of 210 with padding 10 becomes 110.
     */
    public void zoomIn() {
        int prevFactor = model.getZoomFactor();
        int scrollX = scroller.getFinalX();
        scroller.abortAnimation();
        model.zoomOut();
        int newFactor = model.getZoomFactor();
        if (prevFactor != newFactor) {
            float ratio = prevFactor / (float) newFactor;
            leftX = (leftX - getPaddingLeft()) * ratio + getPaddingLeft();
            rightX = (rightX - getPaddingLeft()) * ratio + getPaddingLeft();
            setLeftHandle(leftX, false, false);
            setRightHandle(rightX, false);

            // getWidth() / 2 is integer division. With width 1000 and scroll 400, the centre is
            // 900; at a ratio of 0.5 it becomes 450, and the target 450 - 500 = -50 is clamped to
            // 0 by smoothScrollTo.
            float adjCenter = getWidth() / 2 + scrollX;
            adjCenter *= ratio;
            smoothScrollTo((int) (adjCenter - getWidth() / 2), false);
        }
        postInvalidate();
    }

    /**
     * The same rescaling as zoomIn, applied after the opposite model call.
     */
    public void zoomOut() {
        int prevFactor = model.getZoomFactor();
        model.zoomIn();
        int scrollX = scroller.getFinalX();
        scroller.abortAnimation();

        int newFactor = model.getZoomFactor();
        if (prevFactor != newFactor) {
            float ratio = prevFactor / (float) newFactor;
            leftX = (leftX - getPaddingLeft()) * ratio + getPaddingLeft();
            rightX = (rightX - getPaddingLeft()) * ratio + getPaddingLeft();
            setLeftHandle(leftX, false, false);
            setRightHandle(rightX, false);

            float adjCenter = getWidth() / 2 + scrollX;
            adjCenter *= ratio;
            smoothScrollTo((int) (adjCenter - getWidth() / 2), false);
        }
        postInvalidate();
    }

    public boolean canZoomIn() {
        return model.isZoomed();
    }

    public boolean canZoomOut() {
        return model.canZoomIn();
    }

    /**
     * Called while drawing: it advances the Scroller, moves the view, and asks for another frame
     * until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * The scaled duration is milliseconds per waveform point. For example, a leftX of 110 with
     * padding 10 and 20 ms per point gives 2000 ms.
     */
    public int getLeftMillis() {
        float startX = leftX - getPaddingLeft();
        return (int) (startX * model.getScaledDuration());
    }

    public int getRightMillis() {
        float endX = rightX - getPaddingLeft();
        return (int) (endX * model.getScaledDuration());
    }

    public int getDuration() {
        return (int) (model.getTotalDuration());
    }

    public int getRightSample() {
        return model.xToSampleIndex(rightX - getPaddingLeft());
    }

    public SoundDecoder getDecoder() {
        return model.getSource();
    }

    public int getLeftSample() {
        return model.xToSampleIndex(leftX - getPaddingLeft());
    }

    /**
     * The selection's share of all points times the total duration; for example, 100 of 1000
     * points over 60000 ms gives 6000.
     */
    public int getSelectionLength() {
        return (int) ((((rightX - leftX) / model.getPointCount()) *
                model.getTotalDuration()));
    }

    public float getStartTime() {
        return (int) ((0f / model.getPointCount()) *
                model.getTotalDuration());
    }

    /**
     * Touch x is turned into content x by adding the scroll target, and each handle gets an 8 px
     * margin. The left handle is tested first, so where both overlap it wins. Returning true keeps
     * the detector sending the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        int offset = scroller.getFinalX();
        int x = (int) (e.getX() + offset);
        int y = (int) e.getY();
        if (isTouchInRect(leftHandleRect, x, y, 8)) {
            dragState = DragHandle.DRAG_LEFT;
            scrolling = false;
        } else if (isTouchInRect(rightHandleRect, x, y, 8)) {
            dragState = DragHandle.DRAG_RIGHT;
            scrolling = false;
        } else {
            scrolling = true;
        }
        postInvalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap that missed both handles moves the playhead with auto-scroll and reports its time,
     * computed as in getLeftMillis.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (scrolling) {
            setPlayhead(e.getX() +
                    scroller.getFinalX(), true);
            if (listener != null)
                ((ActivityAudioEditor) listener).onWaveDragged((int) ((playheadX - getPaddingLeft()) * model.getScaledDuration()));
        }
        return true;
    }

    /**
     * distanceX is the previous x minus the current x, so it is subtracted from handle positions
     * to follow the finger and added to the scroll offset. A left drag moves the whole selection,
     * since constrain is true. The listener is told only when a position actually changed.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrolling) {
            smoothScrollTo(scroller.getFinalX() + (int) distanceX, true);
            return true;
        } else if (dragState == DragHandle.DRAG_LEFT) {
            float prev = leftX;
            setLeftHandle(leftX - distanceX, true, true);
            if (Float.compare(prev, leftX) != 0)
                notifyLeftChanged();
            if (Float.compare(prev, rightX) != 0)
                notifyRightChanged();
            return true;
        } else if (dragState == DragHandle.DRAG_RIGHT) {
            float prev = rightX;
            setRightHandle(rightX - distanceX, true);
            if (Float.compare(prev, rightX) != 0)
                notifyRightChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Flings slower than 80 px/s are ignored. Faster ones scroll against the velocity by
     * velocity/8; for example, -1600 px/s scrolls 200 px to the right.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (scrolling) {
            if (velocityX > 80 || velocityX < -80) {
                int nextX = (int) (-velocityX / 8f);
                smoothScrollTo(scroller.getFinalX() + nextX, true);
            }
        }
        return true;
    }

    /**
     * setLayout's result decides whether the listener hears about new positions. Once a source
     * exists, the handles are placed, or re-clamped to the new layout. The right handle goes
     * first, so the left handle's clamp against rightX uses the updated value.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            boolean notify = model.setLayout(w, h, (getLabelHeight() + 16), getPaddingLeft(), getPaddingRight());
            if (model.getSource() != null) {
                if (!initialized) {
                    initialized = true;
                    setRightHandle(getPaddingLeft() + getWidth() / 2f, false);
                    setLeftHandle(getPaddingLeft(), false, false);
                } else {
                    setRightHandle(rightX, false);
                    setLeftHandle(leftX, false, false);
                }
                if (notify) {
                    notifyLeftChanged();
                    notifyRightChanged();
                }
            }
        }
    }

    /**
     * Only the visible slice of points is fetched: from the scroll offset minus the padding, one
     * view width long. The canvas is already shifted by the scroll, so content coordinates draw
     * directly. Later calls paint over earlier ones: waveform, ruler, dimming, handle lines,
     * playhead, handle drawables.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(rulerColor);
        int startX = Math.max(0, getScrollX() - getPaddingLeft());
        int endX = startX + getWidth();
        float[] plines = model.getPointsRange(startX, endX);
        if (plines != null && plines.length != 0) {
            canvas.drawLines(plines, wavePaint);
            List<TimeMarker> times = model.buildTimeMarks();
            float labelHeight = getLabelHeight();
            // The label baseline is chosen so the text is centred vertically in the label band.
            float labelY = MediaUtils.getTextCenterY(textPaint, labelHeight / 2f);

            for (TimeMarker time : times)
                canvas.drawText(time.label, time.position, labelY, textPaint);

            for (TimeMarker time : times)
                canvas.drawLine(time.position, labelHeight, time.position, labelHeight + 16, textPaint);

            canvas.drawLine(getPaddingLeft(), labelHeight + 16, getPaddingLeft() + model.getPointCount(),
                    labelHeight + 16, textPaint);

            // textPaint also fills the dim and selection rects, which is why onDraw resets it to
            // the ruler color at the start.
            textPaint.setColor(dimColor);
            canvas.drawRect(dimLeftRect, textPaint);
            canvas.drawRect(dimRightRect, textPaint);
            textPaint.setColor(selectionColor);
            canvas.drawRect(selectedRect, textPaint);

            handlePaint.setColor(dragState == DragHandle.DRAG_LEFT ? activeHandleColor : inactiveHandleColor);
            canvas.drawLine(leftX, 0, leftX, getHeight(), handlePaint);
            handlePaint.setColor(dragState == DragHandle.DRAG_RIGHT ? activeHandleColor : inactiveHandleColor);
            canvas.drawLine(rightX, 0, rightX, getHeight(), handlePaint);

            if (showPlayhead) {
                handlePaint.setColor(playheadColor);
                canvas.drawLine(playheadX, 0, playheadX, getHeight(), handlePaint);
            }

            if (handleDrawable != null) {
                handleDrawable.setState(dragState == DragHandle.DRAG_LEFT ? ColorStateUtils.SELECTED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
                handleDrawable.setBounds(leftHandleRect);
                handleDrawable.draw(canvas);
                handleDrawable.setState(dragState == DragHandle.DRAG_RIGHT ? ColorStateUtils.SELECTED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
                handleDrawable.setBounds(rightHandleRect);
                handleDrawable.draw(canvas);
            }
        } else {
            // With no points there is only a flat centre line under a dim fill.
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, textPaint);
            canvas.drawColor(dimColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return model != null ? gestureDetector.onTouchEvent(event) : false;
    }

    /**
     * The millisecond value is turned back into content x; for example, 2000 ms at 20 ms per point
     * with padding 10 gives 110. The update flag becomes setLeftHandle's constrain argument, while
     * auto-scroll is always on.
     */
    public void setLeftMillis(int offset, boolean update) {
        float startX = offset / model.getScaledDuration() + getPaddingLeft();
        setLeftHandle(startX, true, update);
    }

    public void setRightMillis(int offset) {
        float endX = offset / model.getScaledDuration() + getPaddingLeft();
        setRightHandle(endX, true);
    }

    /**
     * The playhead is clamped to the waveform and follows the same outer-fifth auto-scroll rule as
     * the handles.
     */
    public void setPlayhead(float playheadX, boolean autoScroll) {
        float oldX = this.playheadX;
        if (playheadX > getPaddingLeft() + model.getPointCount()) {
            playheadX = getPaddingLeft() + model.getPointCount();
        } else if (playheadX < getPaddingLeft()) {
            playheadX = getPaddingLeft();
        }
        this.playheadX = playheadX;

        if (autoScroll) {
            int width = getWidth();
            int bloatX = width / 5;
            if (this.playheadX > oldX) {
                int offsetEnd = scroller.getFinalX();
                if (this.playheadX > width + offsetEnd - bloatX) {
                    int newOffset = (int) (this.playheadX - getWidth() / 2);
                    smoothScrollTo(newOffset, true);
                    postInvalidate();
                    return;
                }
            }

            if (this.playheadX < oldX) {
                if (this.playheadX < scroller.getFinalX() + bloatX) {
                    int newOffset = (int) (this.playheadX - getWidth() / 2);
                    smoothScrollTo(newOffset, true);
                }
            }
        }
        postInvalidate();
    }

    /**
     * Places the playhead from a time without auto-scrolling.
     */
    public void setPlayheadMillis(int offset) {
        float startX = offset / model.getScaledDuration() + getPaddingLeft();
        setPlayhead(startX, false);
    }

    public void setShowPlayhead(boolean showPlayhead) {
        if (this.showPlayhead != showPlayhead) {
            this.showPlayhead = showPlayhead;
            postInvalidate();
        }
    }

    /**
     * Behaves like the placement in onSizeChanged but always notifies the listener; at zero width,
     * placement waits for onSizeChanged.
     */
    public void setDecoder(SoundDecoder decoder) {
        model.setSource(decoder);
        if (getWidth() > 0) {
            if (!initialized) {
                initialized = true;
                setRightHandle(getPaddingLeft() + getWidth() / 2f, false);
                setLeftHandle(getPaddingLeft(), false, false);
            } else {
                setRightHandle(rightX, false);
                setLeftHandle(leftX, false, false);
            }
            notifyLeftChanged();
            notifyRightChanged();
        }
    }

    public void setWaveColor(int color) {
        waveColor = color;
        wavePaint.setColor(waveColor);
        postInvalidate();
    }

    public void setListener(ClipStateListener listener) {
        this.listener = listener;
    }

}
