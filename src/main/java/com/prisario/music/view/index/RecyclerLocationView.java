/*
 * Image view that scrolls the attached list to a stored position when clicked. It appears while
 * the list scrolls and fades out 2 s later through LocationShowRunnable and LocationFadeListener.
 * It stays GONE while auto-hide is off, the position is negative, or the list cannot scroll.
 * LocationScrollListener, registered by setRecyclerView, drives refreshVisibility.
 */
package com.prisario.music.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class RecyclerLocationView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Target adapter position; a negative value keeps the view hidden and makes clicks do nothing.
     */
    private int position;
    private boolean autoHide;
    private Runnable hideRunnable = new LocationShowRunnable(this);
    Animation fadeOut;
    private RecyclerView.OnScrollListener scrollListener = new LocationScrollListener(this);
    private RecyclerView recyclerView;

    // Shows the view while scrolling and fades it out a while later
    static void refreshVisibility(RecyclerLocationView view) {
        boolean needShow = view.autoHide && view.position >= 0 && view.isScrollable();
        // Stops any running fade-out so the view is not left mid-fade when it is shown again.
        view.clearAnimation();
        if (needShow) {
            view.setVisibility(VISIBLE);
            view.removeCallbacks(view.hideRunnable);
            // The timer restarts on every non-idle state change, so the fade begins 2 s after the
            // last one.
            view.postDelayed(view.hideRunnable, 2000);
        } else {
            view.setVisibility(GONE);
            view.removeCallbacks(view.hideRunnable);
        }
    }

    public RecyclerLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoHide = true;
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(100);
        fadeOut.setAnimationListener(new LocationFadeListener(this));
        setOnClickListener(this);
    }

    private void hideIfUnneeded() {
        boolean needShow = autoHide && position >= 0 && isScrollable();
        if (!needShow) {
            clearAnimation();
            setVisibility(GONE);
            removeCallbacks(hideRunnable);
        }
    }

    private boolean isScrollable() {
        return recyclerView != null && (recyclerView.canScrollVertically(1)
                || recyclerView.canScrollVertically(-1));
    }

    /**
     * Passing null does not register anything; it only hides the view if it is no longer needed.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            hideIfUnneeded();
        }
    }

    /**
     * Acts only when given the list that is currently stored; the stored reference itself is kept.
     */
    public void detachRecyclerView(MusicRecyclerView recyclerView) {
        if (this.recyclerView != null && this.recyclerView == recyclerView) {
            recyclerView.removeOnScrollListener(scrollListener);
            hideIfUnneeded();
        }
    }

    public void setAutoHideEnabled(boolean autoHideEnabled) {
        if (autoHide != autoHideEnabled) {
            autoHide = autoHideEnabled;
            hideIfUnneeded();
        }
    }

    /**
     * Can only hide the view; it becomes visible again on the next scroll.
     */
    public void setPosition(int position) {
        this.position = position;
        hideIfUnneeded();
    }

    @Override
    public void onClick(View v) {
        if (position < 0 || !autoHide || recyclerView == null) {
            return;
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(position);
        UiUtil.showToastRes(getContext(), R.string.local_succeed);
        removeCallbacks(hideRunnable);
        // Runs the hide step at once after cancelling the timer, so the view fades right after the
        // jump.
        hideRunnable.run();
    }
}
