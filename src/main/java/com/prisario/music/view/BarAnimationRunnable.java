/*
 * Steps one animation frame for a PlayStateView: it moves the top of each bar held in view.points
 * and flips the matching barFlags entry at the limits. It then invalidates the view and posts
 * itself again every 50 ms while view.active is set and view.paused is not.
 */
package com.prisario.music.view;

/**
 * One frame of the PlayStateView bars: each bar top moves a third of barSpacing up while its flag
 * is set and down otherwise, turning at the top padding and one barSpacing above the bottom. It
 * posts the next frame while the view is active and not paused.
 */
class BarAnimationRunnable implements Runnable {
    final PlayStateView view;

    BarAnimationRunnable(PlayStateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        float[] points = view.points;
        boolean[] flags = view.barFlags;
        if (points != null && flags != null) {
            float top = view.getPaddingTop();
            float step = view.barSpacing / 3f;
            for (int i = 0; i < flags.length; i++) {
                // points holds four floats per bar; index 3 stays fixed here and index 1 is the
                // top that moves, and it stops one barSpacing above index 3 so a bar never shrinks
                // to nothing.
                float bottom = points[i * 4 + 3] - view.barSpacing;
                // E.g. with barSpacing 9 a bar moves 3 px each frame.
                float y = points[i * 4 + 1] + (flags[i] ? -step : step);
                if (y <= top) {
                    y = top;
                    flags[i] = false;
                } else if (y >= bottom) {
                    y = bottom;
                    flags[i] = true;
                }
                points[i * 4 + 1] = y;
            }
            view.invalidate();
        }
        // Removing first keeps at most one pending post of this runnable, even when run is called
        // directly while another post is queued.
        view.removeCallbacks(this);
        if (view.active && !view.paused) {
            view.postDelayed(this, 50);
        }
    }
}
