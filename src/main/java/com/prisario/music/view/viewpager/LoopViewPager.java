/*
 * Touches drive a drag that moves the pager's own scrollX by up to one page width either way. On
 * release, settle() animates a Scroller to -1, 0 or +1 page widths, and computeScroll steps it,
 * fed by both invalidation and the scrollStep runnable. completeScroll then makes the page at the
 * settled offset current, and populate() refills the three slots at offsets -1, 0 and 1 and resets
 * scrollX. scrollState, settleOffset, endScrollPending and the pages list are shared by all these
 * paths, and every path that abandons a scroll clears dragging and settleOffset before it
 * populates. Adapter changes arrive through LoopDataSetObserver and onAdapterChanged.
 */
package com.prisario.music.view.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Horizontal pager over a PagerAdapter whose ends join: with three or more pages, swiping past
 * the last page shows the first and the other way round. Two pages do not loop, one page does not
 * move. Only the current page and its two neighbours are attached; each is a PagerViewHolder from
 * the adapter, laid out one pager width apart, and a swipe scrolls the pager between them. When a
 * scroll settles the pages are laid out again around the new current item and the scroll goes
 * back to 0.
 * <p>
 * onPageSelected reports true for pages reached by a swipe or by setCurrentItem(item) and
 * setCurrentItem(item, true), and false for setCurrentItem(item, false).
 */
public class LoopViewPager extends ViewGroup {
    /**
     * Minimum fling speed in dp per second; the constructor converts it to pixels per second.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;
    /**
     * Upper bound, in milliseconds, on every settle animation.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    PagerAdapter adapter;
    /**
     * Adapter position of the page at offset 0; setCurrentItem, setInitialItem and
     * onAdapterChanged keep it within 0..count-1.
     */
    int currentItem;

    /**
     * Attached pages, at most one for each offset -1, 0 and 1; only populate adds to the list.
     */
    private final List<PageInfo> pages = new ArrayList<>();
    /**
     * Every dispatch loop runs backwards, so the listener added last is notified first.
     */
    private final List<PageChangeListener> listeners = new ArrayList<>();
    /**
     * Children sorted for drawing; getChildDrawingOrder rebuilds it.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<>();
    /**
     * completeScroll runs this directly instead of posting it.
     */
    private final Runnable endScrollRunnable = new EndScrollRunnable(this);
    /**
     * Posted by computeScroll once the Scroller has finished; setCurrentItem, onSizeChanged,
     * onDetachedFromWindow and completeScroll remove it so that an abandoned settle does not
     * complete later.
     */
    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            completeScroll();
        }
    };
    /**
     * Steps a settle on each animation frame, so it ends also where no draw pass calls
     * computeScroll (a pager off screen, or a host that does not draw).
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // The runnable stops rescheduling itself once the state leaves settling or a
            // completion has been queued.
            if (scrollState == 2 && !endScrollPending) {
                computeScroll();
                ViewCompat.postOnAnimation(LoopViewPager.this, this);
            }
        }
    };
    private Scroller scroller;
    private LoopDataSetObserver observer;
    private VelocityTracker velocityTracker;
    /**
     * Horizontal distance in pixels that a finger must move before a drag starts.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * 0 idle, 1 dragging, 2 settling; only setScrollState assigns it.
     */
    private int scrollState;
    private boolean dragging;
    /**
     * True from the moment a completion is queued or run until the state leaves settling, so
     * computeScroll and scrollStep never queue a second completion.
     */
    private boolean endScrollPending;
    /**
     * downX and downY mark where the gesture went down and are used for the slop test.
     */
    private float downX;
    private float downY;
    /**
     * The previous x of the drag, so each move scrolls by its own delta.
     */
    private float lastX;
    /**
     * Page offset (-1, 0 or 1) the running settle ends on.
     */
    private int settleOffset;
    /**
     * Item from a state restored before any adapter was set, or -1 when there is none; setAdapter
     * applies it and then clears it.
     */
    private int restoredItem = -1;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children get focus first, and the pager takes focus only if none of them does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // getChildDrawingOrder is consulted only while this is enabled.
        setChildrenDrawingOrderEnabled(true);
        scroller = new Scroller(context, new QuinticEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, 400 dp at density 2 gives 800 px/s.
        minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
        ViewCompat.setAccessibilityDelegate(this, new LoopAccessibilityDelegate(this));
        ViewCompat.setOnApplyWindowInsetsListener(this, new LoopInsetsListener(this));
    }

    /**
     * The pages of the old adapter are destroyed. The pager starts at item 0, or at the item of a
     * state restored before the adapter was set.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter loses the observer and destroys its own pages before the reference
        // changes, so its later changes no longer reach this pager.
        if (adapter != null) {
            adapter.setObserver(null);
            for (PageInfo info : pages) {
                adapter.destroyItem(this, info.object);
            }
            pages.clear();
        }
        // Any scroll or drag in progress is dropped and scrollX is reset, because the pages it
        // referred to are gone.
        scroller.abortAnimation();
        dragging = false;
        adapter = newAdapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            if (observer == null) {
                observer = new LoopDataSetObserver(this);
            }
            adapter.setObserver(observer);
            // The restored item is clamped against the new adapter's count before the first
            // populate.
            if (restoredItem >= 0) {
                setInitialItem(restoredItem);
                restoredItem = -1;
            }
            populate();
        }
        // Idle is reported even when the new adapter is null.
        setScrollState(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addOnPageChangeListener(PageChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(PageChangeListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * item is clamped to the pages. With smooth true a neighbouring page scrolls in; any other
     * change jumps. Selecting the current item again reports nothing.
     */
    public void setCurrentItem(int item, boolean smooth) {
        // With no pages the call does nothing, so currentItem is not updated either.
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // For example, with 5 pages, item 9 becomes 4 and item -2 becomes 0.
        item = Math.max(0, Math.min(count - 1, item));
        // Asking for the current item still goes on when nothing is attached yet, so the pages get
        // populated; during a drag or settle it goes on too, so the pager resets and reports.
        if (item == currentItem && !pages.isEmpty() && scrollState == 0) {
            return;
        }
        // Only an attached neighbour at offset -1 or 1 animates, and only while the pager is idle
        // and laid out. For example, with 5 pages at item 4, item 0 is the +1 neighbour and
        // scrolls in, while item 2 jumps.
        if (smooth && scrollState == 0 && getWidth() > 0) {
            for (PageInfo info : pages) {
                if (info.position == item && info.offset != 0) {
                    settle((int) info.offset, 0);
                    return;
                }
            }
        }
        // The jump path drops any scroll and pending completion, switches the item, rebuilds the
        // slots, goes idle and then reports.
        scroller.abortAnimation();
        dragging = false;
        removeCallbacks(completeRunnable);
        settleOffset = 0;
        currentItem = item;
        populate();
        setScrollState(0);
        dispatchSelected(item, smooth);
    }

    /**
     * Sets the current item without laying out or telling listeners, as before the first layout.
     */
    void setInitialItem(int item) {
        int count = pageCount();
        // Clamped like setCurrentItem; with no pages yet it falls back to 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, item));
    }

    /**
     * 0 idle, 1 dragging, 2 settling. Listeners hear each change.
     */
    void setScrollState(int state) {
        // This runs even when the state does not change, and any state except settling lets the
        // next settle queue its completion again.
        if (state != 2) {
            endScrollPending = false;
        }
        // A repeated state is not reported again.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onPageScrollStateChanged(state);
        }
    }

    /**
     * Called by the adapter's observer. Pages past the end go, pages whose item changed are bound
     * again, and the pages are laid out around the current item.
     */
    void onAdapterChanged() {
        if (adapter == null) {
            return;
        }
        int count = pageCount();
        // For example, current item 7 becomes 4 when the count falls to 5, and becomes 0 when the
        // count falls to 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Pages past the new end are destroyed here; populate then drops neighbours that no longer
        // belong and creates any that are missing.
        for (Iterator<PageInfo> it = pages.iterator(); it.hasNext(); ) {
            PageInfo info = it.next();
            PagerViewHolder holder = (PagerViewHolder) info.object;
            if (info.position >= count) {
                adapter.destroyItem(this, holder);
                it.remove();
            } else if (adapter.isItemChanged(holder)) {
                // A surviving page keeps its holder and is rebound only when the adapter reports
                // that its item changed.
                adapter.onBindViewHolder(holder);
            }
        }
        // Any drag or settle is dropped, because its target page may be gone.
        scroller.abortAnimation();
        dragging = false;
        settleOffset = 0;
        populate();
        setScrollState(0);
    }

    /**
     * Attaches the current page and its neighbours, detaches the others, and scrolls back to 0.
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = pageCount();
        // Slots 0, 1 and 2 stand for offsets -1, 0 and +1: positions holds the adapter position of
        // each slot, and wanted says whether that slot should exist.
        int[] positions = new int[3];
        boolean[] wanted = new boolean[3];
        if (count > 0) {
            positions[1] = currentItem;
            wanted[1] = true;
            // For example, 5 pages at item 0 give slot 0 position 4 and slot 2 position 1, while 2
            // pages at item 0 fill only slot 2, with item 1.
            if (canScroll(-1)) {
                positions[0] = wrap(currentItem - 1, count);
                wanted[0] = true;
            }
            if (canScroll(1)) {
                positions[2] = wrap(currentItem + 1, count);
                wanted[2] = true;
            }
        }
        // An existing page whose position matches a slot is reused at that slot's offset; a page
        // that matches no slot is destroyed. Clearing wanted means each slot takes at most one
        // page.
        for (Iterator<PageInfo> it = pages.iterator(); it.hasNext(); ) {
            PageInfo info = it.next();
            int slot = -1;
            for (int i = 0; i < 3; i++) {
                if (wanted[i] && positions[i] == info.position) {
                    slot = i;
                }
            }
            if (slot < 0) {
                adapter.destroyItem(this, info.object);
                it.remove();
            } else {
                info.offset = slot - 1;
                wanted[slot] = false;
            }
        }
        // Slots still wanted get a new holder from the adapter; the cast below requires the
        // holder's view to carry LoopViewPager.LayoutParams already.
        for (int i = 0; i < 3; i++) {
            if (wanted[i]) {
                PagerViewHolder holder = (PagerViewHolder) adapter.instantiateItem(this, positions[i]);
                PageInfo info = new PageInfo();
                info.object = holder;
                info.position = positions[i];
                info.offset = i - 1;
                info.widthFactor = 1f;
                ((LayoutParams) holder.view.getLayoutParams()).position = positions[i];
                pages.add(info);
            }
        }
        // The offsets now describe the new arrangement, so scrollX returns to 0 and layout places
        // each page at offset × width.
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Without an adapter the pager reports that it cannot scroll in either direction.
        return adapter != null && canScroll(direction);
    }

    private int pageCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static int wrap(int position, int count) {
        // A modulo that also wraps negative positions: wrap(-1, 5) is 4 and wrap(5, 5) is 0. count
        // must be positive, and populate calls it only when count > 0.
        return ((position % count) + count) % count;
    }

    /**
     * Three or more pages loop. Two pages only move toward the other one.
     */
    private boolean canScroll(int direction) {
        int count = pageCount();
        if (count >= 3) {
            return true;
        }
        // With two pages, item 0 can move only forward (direction > 0) and item 1 only back; one
        // page or none never scrolls.
        if (count == 2) {
            return direction > 0 ? currentItem == 0 : currentItem == 1;
        }
        return false;
    }

    /**
     * A linear search of at most three pages; it returns null for an empty slot, such as offset -1
     * with two pages at item 0.
     */
    private PageInfo pageAtOffset(int offset) {
        for (PageInfo info : pages) {
            if (info.offset == offset) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null for children that are not pages, such as decor views.
     */
    private PageInfo pageForView(View child) {
        for (PageInfo info : pages) {
            if (((PagerViewHolder) info.object).view == child) {
                return info;
            }
        }
        return null;
    }

    private void dispatchSelected(int position, boolean smooth) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onPageSelected(position, smooth);
        }
    }

    private void dispatchScrolled(int scrollX) {
        int width = getWidth();
        // Nothing is sent before layout has given a width, or when no listener is registered.
        if (width == 0 || listeners.isEmpty()) {
            return;
        }
        // Reports the page whose left edge is in view and the fraction of the width scrolled past
        // it. For example, with width 1000 at item 2, scrollX 250 gives position 2, offset 0.25
        // and 250 px, while scrollX -250 gives the -1 page with 0.75 and 750 px. If no -1 page is
        // attached, currentItem is reported instead.
        int position = currentItem;
        float offset = scrollX / (float) width;
        if (scrollX < 0) {
            PageInfo previous = pageAtOffset(-1);
            position = previous != null ? previous.position : currentItem;
            offset += 1f;
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onPageScrolled(position, offset, (int) (offset * width));
        }
    }

    /**
     * Scrolls to the page at the given offset; the page is selected when the scroll ends.
     */
    private void settle(int offset, int velocity) {
        // completeScroll reads settleOffset to choose the new current item.
        settleOffset = offset;
        int width = getWidth();
        // The distance from the current scroll to the target edge; for example, width 1000,
        // scrollX 400 and offset 1 give dx 600.
        int dx = offset * width - getScrollX();
        setScrollState(2);
        // When the pager is already there, the settle completes at once without animating.
        if (dx == 0) {
            completeScroll();
            return;
        }
        int duration;
        velocity = Math.abs(velocity);
        // A fling takes four times as long as the velocity would need to cover dx: 600 px at 2000
        // px/s gives 4 × 300 = 1200 ms, capped to 600. Without a fling the time is 200 ms plus 200
        // ms per page width covered, so 600 of 1000 px takes 320 ms.
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(dx / (float) velocity));
        } else {
            duration = (int) ((Math.abs(dx) / (float) Math.max(1, width) + 1) * 200);
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        ViewCompat.postInvalidateOnAnimation(this);
        // The callbacks are removed first, so a settle started during another keeps only one
        // stepping runnable.
        removeCallbacks(scrollStep);
        ViewCompat.postOnAnimation(this, scrollStep);
    }

    /**
     * Takes the settled page as the current item; EndScrollRunnable then goes idle and lays the
     * pages out around it, and the listeners hear of the new page last.
     */
    private void completeScroll() {
        // Set first, so computeScroll and scrollStep cannot queue a second completion while this
        // one runs.
        endScrollPending = true;
        removeCallbacks(completeRunnable);
        // settleOffset is read and cleared at once, so a repeated completion finds offset 0 and
        // keeps the current item.
        int offset = settleOffset;
        settleOffset = 0;
        // Offset 0, or a target page that is no longer attached, leaves currentItem unchanged and
        // reports no selection.
        PageInfo target = offset != 0 ? pageAtOffset(offset) : null;
        if (target != null) {
            currentItem = target.position;
        }
        endScrollRunnable.run();
        if (target != null) {
            dispatchSelected(currentItem, true);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each call moves scrollX to the Scroller's next value and
        // reports the scroll to listeners.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            dispatchScrolled(getScrollX());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // After the last frame the settle is finished only once: endScrollPending blocks repeats
        // until setScrollState leaves settling.
        if (scrollState == 2 && !endScrollPending) {
            // Posted, so the pages are not added or removed while the pager draws.
            endScrollPending = true;
            post(completeRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With one page or none, touches go to the children.
        if (pageCount() <= 1) {
            return false;
        }
        int action = ev.getActionMasked();
        if (scrollState == 2) {
            // A settling pager keeps the gesture until the scroll has ended.
            return true;
        }
        // A down only records the start; a move takes over the gesture once startDragIfMoved sees
        // a horizontal drag, and the children then receive a cancel.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfMoved(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // In this method, velocity is tracked only once a drag has begun.
        if (dragging) {
            trackVelocity(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the intercept, a single page still consumes touches here, although canScroll
        // keeps it from ever dragging.
        if (pageCount() == 0) {
            return false;
        }
        // Touches during a settle are consumed and not tracked.
        if (scrollState == 2) {
            return true;
        }
        // Every event, including the down, is fed to the velocity tracker.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfMoved(ev);
                }
                if (dragging) {
                    dragTo(ev.getX());
                }
                break;
            // Velocity is measured in px/s, capped at maxFlingVelocity, and picks the target page.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    settle(targetOffset(velocity), velocity);
                }
                // endDrag recycles the tracker only after settle has used its velocity.
                endDrag();
                break;
            // A cancelled drag always returns to the current page.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0, 0);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A drag needs more than touchSlop of horizontal movement, horizontal movement at least
        // twice the vertical, and a page in that direction; moving left (dx < 0) heads for the
        // next page. For example, with slop 16, dx -40 and dy 15 start a drag, but dx -40 and dy
        // 25 do not.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) * 0.5f > Math.abs(dy) && canScroll(dx < 0 ? 1 : -1)) {
            dragging = true;
            // lastX restarts at the current x, so the slop distance is not applied as scroll.
            lastX = ev.getX();
            // Parents stop intercepting, so the rest of the gesture stays with the pager.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(1);
        }
    }

    private void dragTo(float x) {
        int width = getWidth();
        // A finger moving left by n px scrolls the pager right by n px.
        float scrollX = getScrollX() + lastX - x;
        lastX = x;
        // scrollX stays within one page width, and is held at 0 on a side that has no page; for
        // example, two pages at item 0 allow 0..width.
        float min = canScroll(-1) ? -width : 0;
        float max = canScroll(1) ? width : 0;
        scrollX = Math.max(min, Math.min(max, scrollX));
        scrollTo((int) scrollX, 0);
        dispatchScrolled((int) scrollX);
    }

    /**
     * A fling toward a neighbour, or a drag past half the width, moves to it; else the page
     * returns.
     */
    private int targetOffset(int velocity) {
        int scrollX = getScrollX();
        int offset = 0;
        // A fling counts only when it is fast enough, the pager has moved, and the velocity points
        // the same way as the drag (negative velocity with positive scroll). For example, with
        // width 1000 and min 800: scrollX 200 at velocity -900 gives 1, scrollX 200 at velocity 0
        // gives 0, and scrollX 600 gives 1.
        if (Math.abs(velocity) > minFlingVelocity && scrollX != 0 && (velocity < 0) == (scrollX > 0)) {
            offset = scrollX > 0 ? 1 : -1;
        } else if (Math.abs(scrollX) > getWidth() / 2) {
            offset = scrollX > 0 ? 1 : -1;
        }
        // A target with no page in that direction falls back to 0.
        return offset != 0 && canScroll(offset) ? offset : 0;
    }

    private void trackVelocity(MotionEvent ev) {
        // Created lazily; endDrag recycles it and sets it to null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the spec; every child is measured at the inner width, pages exactly and
        // decor views by their own width params.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int widthSpec = lp.isDecor ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 0, lp.width)
                    : MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int heightSpec;
            // With an exact height, pages fill the inner height; otherwise, and always for decor
            // views, the child's height params decide.
            if (heightMode == MeasureSpec.EXACTLY && !lp.isDecor) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - verticalPadding), MeasureSpec.EXACTLY);
            } else {
                heightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            }
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height;
        // Without an exact height the pager wraps its tallest child plus padding, capped by an
        // AT_MOST size; for example, children 300 and 420 high with 16 px of vertical padding give
        // 436.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(getSuggestedMinimumHeight(), maxChildHeight + verticalPadding);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages sit one pager width apart by offset: with width 1000, the -1 page's left edge is
        // at paddingLeft - 1000 and the +1 page's at paddingLeft + 1000.
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left;
            if (lp.isDecor) {
                // Decor views stay in place while the pages scroll.
                left = getPaddingLeft() + getScrollX();
            } else {
                PageInfo info = pageForView(child);
                // A child that is not in pages is placed at offset 0.
                left = getPaddingLeft() + (info != null ? (int) info.offset * width : 0);
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll shifts the drawing of every child, so decor views are offset by the same delta
        // to cancel it between layouts.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                child.offsetLeftAndRight(l - oldl);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && scrollState != 0) {
            // A scroll in progress would end between pages, so the pager snaps back.
            scroller.abortAnimation();
            removeCallbacks(completeRunnable);
            dragging = false;
            settleOffset = 0;
            // populate returns scrollX to 0, the current page stays, and no selection is reported.
            populate();
            setScrollState(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A queued completion is removed too, so a settle interrupted by detaching does not change
        // the current item.
        removeCallbacks(completeRunnable);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (scrollState != 0) {
            // An unfinished scroll is dropped; the current page stays.
            dragging = false;
            settleOffset = 0;
            // Only scrollX returns to 0; populate is not called, so the attached pages keep their
            // offsets.
            scrollTo(0, 0);
            setScrollState(0);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Pages are drawn in position order, decor views last.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The sorted list is rebuilt at the start of each draw pass (i == 0) or when the child
        // count has changed, recording each child's index first; later calls in the same pass
        // reuse it.
        if (i == 0 || drawingOrder.size() != childCount) {
            drawingOrder.clear();
            for (int j = 0; j < childCount; j++) {
                View child = getChildAt(j);
                ((LayoutParams) child.getLayoutParams()).childIndex = j;
                drawingOrder.add(child);
            }
            Collections.sort(drawingOrder, new LayoutPositionComparator());
        }
        return ((LayoutParams) drawingOrder.get(i).getLayoutParams()).childIndex;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign LayoutParams are converted first; a view whose class carries LoopDecor then
        // becomes decor, and |= keeps an isDecor flag that was already set.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        LayoutParams lp = (LayoutParams) params;
        lp.isDecor |= child.getClass().isAnnotationPresent(LoopDecor.class);
        super.addView(child, index, lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the current item is saved.
        state.position = currentItem;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // With an adapter the item is restored as a jump, reported with smooth false; without one
        // it waits in restoredItem for setAdapter.
        if (adapter != null) {
            setCurrentItem(savedState.position, false);
        } else {
            restoredItem = savedState.position;
        }
    }

    /**
     * Pages fill the pager; isDecor marks views that do not scroll with the pages.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;
        /**
         * Adapter position of the page, set when it is attached.
         */
        int position;
        /**
         * Index among the pager's children, refreshed for the drawing order.
         */
        int childIndex;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        /**
         * Copies only width and height; isDecor starts false, and addView may set it.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Keeps the current item across configuration changes.
     */
    public static class SavedState extends AbsSavedState {
        int position;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Reads in the order writeToParcel writes: the superclass state first, then position.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
