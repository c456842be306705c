/*
 * A delayed task that starts the bar's fade-out and clears the scroll count, unless the thumb is
 * being dragged when it runs, in which case it does nothing.
 */
package com.prisario.music.view.recycle;

class FastBarFadeOutRunnable implements Runnable {
    final FastBarRecyclerView recyclerView;

    FastBarFadeOutRunnable(FastBarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if (!recyclerView.dragging) {
            recyclerView.idleCount = 0;
            recyclerView.fadeAnimator.start();
        }
    }
}
