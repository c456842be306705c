/*
 * Draws a draggable scroll thumb along the right edge of a RecyclerView, plus one jump arrow and,
 * while dragging, a section-title bubble beside the thumb. FastBarScrollListener updates
 * scrollRange, thumbOffset and sectionText on each scroll and calls scheduleFadeOut, which reveals
 * the bar after a burst of scroll events and posts FastBarFadeOutRunnable. That runnable starts
 * fadeAnimator, which drives setIconAlpha from 255 down to 0. Touch handling starts a drag on
 * ACTION_DOWN over the visible thumb, turns finger movement into scrollBy while dragging, and
 * reschedules the fade on release.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import app.media.util.MediaUtils;
import androidx.appcompat.content.res.AppCompatResources;
import video.player.hd.videoplayer.R;

public class FastBarRecyclerView extends RecyclerView {
    /**
     * Subtracted from the thumb's travel only when reversed is set; read from the
     * bottom_operation_height dimension in init.
     */
    int bottomHeight;
    /**
     * When true, the scroll listener shortens the thumb's travel by bottomHeight.
     */
    boolean reversed;
    float scrollRange;
    /**
     * The measured height from the latest onLayout; scheduleFadeOut won't show the bar while it is
     * 0.
     */
    int viewHeight;
    String sectionText;
    /**
     * Set by setAdapter; the scroll listener asks it for the title of the first completely visible
     * item.
     */
    SectionTitleProvider sectionAdapter;
    private Rect textBounds;
    private RectF thumbBounds;
    private Rect topBounds;
    private Rect bottomBounds;
    private Drawable thumbDrawable;
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Paint textPaint;
    /**
     * True from an ACTION_DOWN on the visible thumb until ACTION_UP or ACTION_CANCEL; it makes the
     * fade-out runnable do nothing and sends moves to scrollBy.
     */
    boolean dragging;
    private Drawable textBackground;
    private boolean invertArrows;
    Animator fadeAnimator;
    private int edgeMargin;
    /**
     * The thumb's top edge in view pixels, computed by FastBarScrollListener.
     */
    float thumbOffset = 0;
    private boolean barEnabled = true;
    /**
     * Counts onScrolled callbacks within a burst; FastBarResetRunnable clears it after 500 ms
     * without one, and FastBarFadeOutRunnable clears it when the fade starts.
     */
    int idleCount = 0;
    private Runnable fadeOutRunnable = new FastBarFadeOutRunnable(this);
    private Runnable resetCountRunnable = new FastBarResetRunnable(this);
    private float lastTouchY = 0;
    private OnScrollListener scrollListener = new FastBarScrollListener(this);
    int thumbLength;
    private int thumbWidth, textColor;
    /**
     * Starts at 0, so the bar stays hidden until scheduleFadeOut sets it to 255; thumb and arrow
     * presses also require it to be above 0.
     */
    private int thumbAlpha;
    private int arrowSize;
    /**
     * How many milliseconds the fully shown bar waits before fading; 1000 unless the styled
     * attribute sets it.
     */
    private int hideDelay;

    public FastBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FastBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Turns off the platform vertical scrollbar; the thumb drawn in dispatchDraw takes its
        // place.
        setVerticalScrollBarEnabled(false);
        thumbBounds = new RectF();
        textBounds = new Rect();
        topBounds = new Rect();
        bottomBounds = new Rect();
        // Attributes are read by index from the fastBarRecyclerView styleable, each with a
        // default; values read with getInteger or getInt are used directly as pixel counts.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.fastBarRecyclerView);
        thumbWidth = ta.getInteger(7, MediaUtils.dpToPx(getContext(), 34));
        thumbLength = ta.getInteger(4, MediaUtils.dpToPx(getContext(), 48));
        thumbDrawable = ta.getDrawable(5);
        topDrawable = ta.getDrawable(3);
        bottomDrawable = ta.getDrawable(1);
        bottomDrawable = ta.getDrawable(1);
        arrowSize = ta.getInt(2, MediaUtils.dpToPx(getContext(), 36));
        hideDelay = ta.getInteger(6, 1000);
        float textSize = ta.getFloat(10, getResources().getDimension(R.dimen.font_size_middle));
        textColor = ta.getColor(9, getResources().getColor(R.color.fonts_black_color));
        textBackground = ta.getDrawable(8);
        invertArrows = ta.getBoolean(0, false);
        ta.recycle();
        addOnScrollListener(scrollListener);
        // Any drawable not given in XML falls back to a bundled app resource.
        if (thumbDrawable == null) {
            thumbDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_bar_thumb);
        }
        if (topDrawable == null) {
            topDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_top);
        }
        if (bottomDrawable == null) {
            bottomDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_bottom);
        }
        if (textBackground == null) {
            textBackground = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_toast_bg);
        }
        // ObjectAnimator resolves "IconAlpha" to setIconAlpha, so the animation moves thumbAlpha
        // from 255 to 0 over 150 ms on a linear curve and redraws on each step.
        fadeAnimator = ObjectAnimator.ofInt(this, "IconAlpha", 255, 0);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.setDuration(150);
        fadeAnimator.addListener(new FastBarFadeListener(this));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        edgeMargin = MediaUtils.dpToPx(getContext(), 8);
        bottomHeight = (int) getResources().getDimension(R.dimen.bottom_operation_height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bar paints on top of the list.
        super.dispatchDraw(canvas);
        if (null == canvas) return;
        if (thumbDrawable == null || !barEnabled) return;
        // The thumb is a thumbWidth by thumbLength box flush with the right edge; for example,
        // width 1080, thumbWidth 34, offset 450 and length 100 give (1046, 450, 1080, 550).
        // thumbBounds keeps a copy for touch hit tests.
        thumbDrawable.setBounds(getWidth() - thumbWidth, (int) thumbOffset, getWidth(), (int) (thumbOffset + thumbLength));
        thumbBounds.set(thumbDrawable.getBounds());
        thumbDrawable.setAlpha(thumbAlpha);
        thumbDrawable.draw(canvas);
        // At most one arrow is drawn: with invertArrows off, bottomDrawable while the thumb still
        // has room below it; with invertArrows on, topDrawable once the thumb has left the top.
        // The arrows share the thumb's alpha.
        if (!invertArrows && thumbOffset < viewHeight - thumbLength) {
            bottomDrawable.setBounds(bottomBounds);
            bottomDrawable.setAlpha(thumbAlpha);
            bottomDrawable.draw(canvas);
        } else if (invertArrows && thumbOffset > 0) {
            topDrawable.setBounds(topBounds);
            topDrawable.setAlpha(thumbAlpha);
            topDrawable.draw(canvas);
        }
        // The bubble appears only while dragging with a non-empty title. It sits left of the
        // thumb, with a gap of half the thumb width, and is centred on the thumb's middle. For
        // example, thumb left 1046 and thumbWidth 34 put its right edge at 1029; with text 100 px
        // wide and lSpace 24 px, its left edge is 1029 - 100 - 48 = 881.
        if (!TextUtils.isEmpty(sectionText) && dragging) {
            int lSpace = MediaUtils.dpToPx(getContext(), 12);
            int tSpace = MediaUtils.dpToPx(getContext(), 8);
            textBounds.left = (int) (thumbBounds.left - thumbWidth / 2 - textPaint.measureText(sectionText) - lSpace * 2);
            textBounds.top = (int) (thumbBounds.centerY() - textPaint.getTextSize() / 2 - tSpace);
            textBounds.right = (int) (thumbBounds.left - thumbWidth / 2);
            textBounds.bottom = (int) (thumbBounds.centerY() + textPaint.getTextSize() / 2 + tSpace);
            textBackground.setBounds(textBounds);
            textBackground.draw(canvas);
            textPaint.setColor(textColor);
            canvas.drawText(sectionText, textBounds.centerX(), MediaUtils.getTextCenterY(textPaint, textBounds.centerY()), textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A press on the thumb starts a drag only while the bar is at least partly
                // visible, and it cancels any pending fade.
                if (thumbBounds.contains(event.getX(), event.getY()) && thumbAlpha > 0) {
                    dragging = true;
                    removeCallbacks(fadeOutRunnable);
                    invalidate();
                }
                // A press inside the drawn arrow's bounds jumps to position 0 (inverted,
                // topBounds) or to the last item (bottomBounds) and consumes the gesture; the
                // last-item case needs a non-null adapter.
                if (barEnabled && invertArrows && thumbOffset > 0 && topBounds.contains((int) event.getX(), (int) event.getY()) && thumbAlpha > 0) {
                    scrollToPosition(0);
                    return true;
                } else if (barEnabled && !invertArrows && thumbOffset < viewHeight - thumbLength && bottomBounds.contains((int) event.getX(), (int) event.getY()) && thumbAlpha > 0) {
                    scrollToPosition(getAdapter().getItemCount() - 1);
                    return true;
                }
        }
        // Every other action, and a down press that hits no arrow, falls through to RecyclerView's
        // own interception.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // Arrow boxes are arrowSize squares centred horizontally, with topBounds edgeMargin above
        // the bottom edge and bottomBounds edgeMargin below the top edge; for example, width 1080
        // and arrowSize 96 give left 492 and right 588.
        int left = (measuredWidth - arrowSize) / 2;
        int right = (measuredWidth + arrowSize) / 2;
        topBounds.set(left, viewHeight - arrowSize - edgeMargin, right, viewHeight - edgeMargin);
        bottomBounds.set(left, edgeMargin, right, edgeMargin + arrowSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // dragging is cleared before the return test, so release and cancel always reach
                // RecyclerView's own handling, and its result is returned.
                dragging = false;
                invalidate();
                // The fade is rescheduled only when the bar is fully shown; a release during a
                // fade leaves the running animation alone.
                if (thumbAlpha == 255) {
                    removeCallbacks(fadeOutRunnable);
                    postDelayed(fadeOutRunnable, hideDelay);
                }
                if (!dragging && !super.onTouchEvent(event)) return false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (dragging) {
                    // Maps thumb travel to content travel: with viewHeight 1000, thumbLength 100
                    // and scrollRange 3000, a 90 px move scrolls (90 / 900) × 2000 = 200 px.
                    float deltaPercent = deltaY / (viewHeight - thumbLength);
                    scrollBy(0, (int) (deltaPercent * (scrollRange - viewHeight)));
                }
                // While dragging, the move is consumed here and not passed to RecyclerView, so the
                // list doesn't also scroll under the finger.
                if (!dragging && !super.onTouchEvent(event)) return false;
                return true;
            default:
                if (!dragging && !super.onTouchEvent(event)) return false;
                return true;
        }
    }

    /**
     * If the new adapter is not a SectionTitleProvider, sectionAdapter keeps its previous value.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionTitleProvider) sectionAdapter = (SectionTitleProvider) adapter;
    }

    /**
     * Target of the "IconAlpha" fade animator.
     */
    public void setIconAlpha(int alpha) {
        thumbAlpha = alpha;
        invalidate();
    }

    // Shows the bar once scrolling has gone on for a while, then schedules it to fade out.
    static void scheduleFadeOut(FastBarRecyclerView recyclerView) {
        // The bar shows only on the fourth call of a burst (idleCount already 3), and only once
        // the view is laid out and its content is taller than the view.
        if (recyclerView.idleCount > 2 && recyclerView.viewHeight > 0 && recyclerView.scrollRange > recyclerView.viewHeight) {
            if (recyclerView.thumbAlpha != 255) {
                recyclerView.thumbAlpha = 255;
                recyclerView.invalidate();
            }
            // Once the bar is shown the count is not reset, so each later scroll only pushes the
            // fade back by another hideDelay.
            recyclerView.removeCallbacks(recyclerView.resetCountRunnable);
            recyclerView.removeCallbacks(recyclerView.fadeOutRunnable);
            recyclerView.postDelayed(recyclerView.fadeOutRunnable, recyclerView.hideDelay);
            return;
        }
        // Otherwise this call is counted and the 500 ms timer restarts; a pause longer than that
        // clears the count through FastBarResetRunnable.
        recyclerView.idleCount++;
        recyclerView.removeCallbacks(recyclerView.resetCountRunnable);
        recyclerView.postDelayed(recyclerView.resetCountRunnable, 500);
    }
}
