/*
 * While a finger is dragged above the index bar, moves its letters down by one item height every
 * 200 ms. It stops at offset 0, where the first letter sits at the top, or right away when all
 * letters fit.
 */
package com.prisario.music.view.index;

class BounceTopRunnable implements Runnable {
    final RecyclerIndexBar bar;

    BounceTopRunnable(RecyclerIndexBar recyclerIndexBar) {
        bar = recyclerIndexBar;
    }

    @Override
    public void run() {
        if (bar.contentHeight <= bar.getHeight() || bar.scrollOffset >= 0) {
            return;
        }
        bar.scrollToOffset(Math.min(bar.scrollOffset + bar.itemHeight, 0), true);
        bar.postDelayed(this, 200);
    }
}
