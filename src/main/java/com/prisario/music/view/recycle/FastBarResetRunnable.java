/*
 * Clears the scroll count; scheduleFadeOut posts it 500 ms after each counted scroll, so a pause
 * restarts the count.
 */
package com.prisario.music.view.recycle;

class FastBarResetRunnable implements Runnable {
    final FastBarRecyclerView recyclerView;

    FastBarResetRunnable(FastBarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.idleCount = 0;
    }
}
