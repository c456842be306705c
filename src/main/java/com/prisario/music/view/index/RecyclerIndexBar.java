/*
 * Draws a vertical column of index letters, colors the selected one and reports touched letters to
 * a SectionIndexController. updateLayout spreads the letters evenly when they fit; when they
 * don't, it packs them and keeps the selected letter on screen through scrollOffset. onDraw
 * applies scrollOffset as a canvas translation, and selectLetterAt subtracts it from touch
 * positions. Dragging past the top or bottom edge posts the bounce runnables, which step one item
 * every 200 ms. A hide runnable makes the bar GONE 3 s after the finger lifts or the list stops
 * scrolling.
 */
package com.prisario.music.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A View that displays the letters of the alphabet for scrolling. Supports custom letters and
 * scrolls its letters when they don't fit.
 */
public class RecyclerIndexBar extends View {
    private final List letters = new ArrayList<>(27); // Display these letters in the index
    private Runnable hideRunnable = new HideBarRunnable(this);
    private Runnable scrollUpRunnable = new BounceTopRunnable(this);
    private Runnable scrollDownRunnable = new BounceBottomRunnable(this);
    /**
     * Height of one letter slot: the text size plus 4 dp. The bounce runnables use it as their
     * step.
     */
    float itemHeight;
    /**
     * Total height of the letters. When they fit, it is set to the inner height, which makes both
     * bounce runnables stop at once.
     */
    float contentHeight;
    /**
     * Extra space between slots when the letters fit; it is 0 when they overflow.
     */
    private float itemGap;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Whether the finger is currently touching the view
    private boolean touching;
    private String selectedLetter; // Last jumped to this letter
    private int normalColor;
    private int selectedColor;
    private SectionIndexController listener;
    private Scroller scroller;
    /**
     * Vertical shift applied to the letters. clampScrollOffset keeps it at or above getHeight() -
     * contentHeight, so the last letter is never lifted above the bottom edge.
     */
    float scrollOffset;

    public RecyclerIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(getContext());
        selectedColor = Color.WHITE;
        normalColor = Color.BLACK;
    }

    /**
     * Walks the slot bounds from the top to find the slot that contains the touch. For example,
     * with no padding, itemHeight 20, gap 5 and offset 0, y 30 misses slot 0 [0,20] and lands in
     * slot 1 [25,45]. A touch in a gap or past the last slot selects nothing. The "·" entry and
     * the already selected letter are skipped, so the listener gets one call per change of letter.
     */
    private void selectLetterAt(float eventY) {
        // Turns the view coordinate into an unscrolled content coordinate.
        float currentY = eventY - scrollOffset;
        float topY = getPaddingTop();
        float bottomY = itemHeight;
        for (int i = 0, len = letters.size(); i < len; i++) {
            if (topY <= currentY && currentY <= bottomY) {
                String letter = (String) letters.get(i);
                if (!letter.equals(selectedLetter) && !"·".equals(letter)) {
                    selectedLetter = letter;
                    invalidate();
                    if (listener != null) {
                        listener.scrollToLetter(selectedLetter, true);
                    }
                }
                return;
            }
            topY = itemGap + bottomY;
            bottomY = itemHeight + topY;
        }
    }

    /**
     * Re-runs updateLayout only when the letter changes, so the packed column scrolls to follow
     * the selection. The listener call passes scroll false, which
     * SectionIndexController.scrollToLetter ignores.
     */
    public void setSelectedLetter(String letter) {
        if (letter == null || !letter.equals(selectedLetter)) {
            selectedLetter = letter;
            updateLayout(getWidth(), getHeight());
        }
        if (listener != null) {
            listener.scrollToLetter(selectedLetter, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event cancels pending bounces and hides. This keeps the bar visible while it
        // is touched and keeps only the latest edge drag repeating.
        removeCallbacks(scrollDownRunnable);
        removeCallbacks(scrollUpRunnable);
        removeCallbacks(hideRunnable);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            selectLetterAt(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            boolean needDelayHide = false;
            if (!needDelayHide) {
                // Hide the bar a while after the finger is lifted
                removeCallbacks(hideRunnable);
                // The bar disappears 3 s after the finger lifts, unless a later touch or showBar
                // cancels it.
                postDelayed(hideRunnable, 3000);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move outside the view selects no letter; it starts a bounce that repeats itself
            // until an end is reached or the next touch event cancels it.
            if (event.getY() > getHeight()) {
                postDelayed(scrollDownRunnable, 200);
                return true;
            } else if (event.getY() < 0) {
                postDelayed(scrollUpRunnable, 200);
                return true;
            }
            selectLetterAt(event.getY());
        }
        return true;
    }

    /**
     * Returns early when the view has no size or no letters; onSizeChanged calls it again once the
     * size is known. For example, 27 letters with itemHeight 20 give 540 px: in a 600 px inner
     * height the gap is 60 / 26 ≈ 2.3 and the offset resets to 0, and in a 400 px inner height the
     * gap is 0 and the selected letter is kept on screen.
     */
    private void updateLayout(int width, int height) {
        if (width == 0 || height == 0 || letters.isEmpty()) {
            return;
        }
        int desiredHeight = height - getPaddingBottom() - getPaddingTop();
        int count = letters.size();
        itemHeight = textPaint.getTextSize() + MediaUtils.dpToPx(getContext(), 4.0F);
        contentHeight = itemHeight * count;
        if (contentHeight > desiredHeight) {
            itemGap = 0;
            int selectedIndex = letters.indexOf(selectedLetter);
            if (selectedIndex < 0) {
                // If the selected letter is not in the list, the last letter is used to position
                // the column.
                selectedIndex = Math.max(0, letters.size() - 1);
            }
            // Top of the selected slot in content coordinates; itemGap is 0 on this branch.
            float currentY = selectedIndex * itemHeight + selectedIndex * itemGap + getPaddingTop();
            if (currentY + scrollOffset < 0) {
                scrollToOffset(scrollOffset - currentY, true);
            } else if (currentY + scrollOffset + itemHeight > getHeight()) {
                // The new offset puts the bottom of the selected slot exactly on the view's bottom
                // edge: currentY + offset + itemHeight = getHeight().
                scrollToOffset(getHeight() - currentY - itemHeight, true);
            } else {
                // A selected slot that is already visible resets the offset to 0, or to the lower
                // bound when that is higher.
                clampScrollOffset(0);
            }
        } else {
            itemGap = (desiredHeight - contentHeight) / (count - 1);
            contentHeight = desiredHeight;
            scrollOffset = 0;
        }
        invalidate();
    }

    /**
     * Enforces only a lower bound; there is no upper bound here.
     */
    private void clampScrollOffset(float offset) {
        scrollOffset = Math.max(offset, getHeight() - contentHeight);
    }

    /**
     * With forceScroll the clamped offset applies at once. Otherwise a Scroller animation starts,
     * and computeScroll applies its positions frame by frame.
     */
    final void scrollToOffset(float toOffset, boolean forceScroll) {
        if (forceScroll) {
            clampScrollOffset(toOffset);
        } else {
            scroller.startScroll(0, (int) scrollOffset, 0, (int) toOffset);
        }
        invalidate();
    }

    /**
     * Called during drawing; while the scroller is still moving, it clamps the current position
     * and invalidates to request the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            clampScrollOffset(scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Ignored while a finger is down, because lifting the finger schedules its own hide.
     */
    public void scheduleHide() {
        if (!touching) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 3000);
        }
    }

    public void showBar() {
        removeCallbacks(hideRunnable); // Cancel a pending hide operation
        setVisibility(VISIBLE);
    }

    public String getSelectedLetter() {
        return selectedLetter;
    }

    /**
     * The letters are copied into the bar's own list, and the selection resets to the first
     * letter, or to "#" when the list is empty.
     */
    public void setLetters(List list) {
        selectedLetter = null;
        letters.clear();
        letters.addAll(list);
        if (selectedLetter == null) {
            selectedLetter = list.isEmpty() ? "#" : (String) letters.get(0);
        }
        requestLayout();
        // If the view has no size yet this returns early, and onSizeChanged lays out the letters
        // later.
        updateLayout(getWidth(), getHeight());
        invalidate();
    }

    public void setListener(SectionIndexController listener) {
        this.listener = listener;
    }

    public void setColors(int selected, int nomal) {
        selectedColor = selected;
        normalColor = nomal;
        invalidate();
    }

    /**
     * The size is given in sp. Layout runs again because itemHeight depends on the text size.
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(MediaUtils.spToPx(getContext(), textSize));
        updateLayout(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, scrollOffset);
        // The first letter is centered in the first slot, and each next one moves down by gap plus
        // height, the same walk that selectLetterAt uses.
        float itemCenter = itemHeight / 2 + getPaddingTop();
        float xCenter = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            textPaint.setColor(((String) letters.get(i)).equals(selectedLetter) ? selectedColor : normalColor);
            canvas.drawText((String) letters.get(i), xCenter, MediaUtils.getTextCenterY(textPaint, itemCenter), textPaint);
            itemCenter += itemGap + itemHeight;
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Under AT_MOST the height becomes the smaller of the available size and letters × (text +
        // 4 dp) plus padding. For example, 27 letters of 20 px with no padding ask for 540 px.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
            // Wrap the letters, limited to the available height
            int height = MeasureSpec.getSize(heightSpec);
            int size = letters.size();
            int expectedHeight = (int) (size * (textPaint.getTextSize() + MediaUtils.dpToPx(getContext(), 4.0F))) + getPaddingTop();
            expectedHeight += getPaddingBottom();
            heightSpec = MeasureSpec.makeMeasureSpec(Math.min(height, expectedHeight), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    /**
     * Disabling hides the bar at once. Enabling only cancels a pending hide, and the bar reappears
     * through showBar on the next scroll.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        removeCallbacks(hideRunnable);
        if (!enabled) {
            setVisibility(GONE);
        }
    }

}
