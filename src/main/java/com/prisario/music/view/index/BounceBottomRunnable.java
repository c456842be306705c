/*
 * While a finger is dragged below the index bar, moves its letters up by one item height every 200
 * ms. It stops once the last letter reaches the bottom edge, or right away when all letters
 * already fit.
 */
package com.prisario.music.view.index;

class BounceBottomRunnable implements Runnable {
    final RecyclerIndexBar bar;

    BounceBottomRunnable(RecyclerIndexBar recyclerIndexBar) {
        bar = recyclerIndexBar;
    }

    @Override
    public void run() {
        if (bar.contentHeight <= bar.getHeight()
                || bar.scrollOffset <= bar.getHeight() - bar.contentHeight) {
            return;
        }
        bar.scrollToOffset(
                Math.max(bar.scrollOffset - bar.itemHeight, bar.getHeight() - bar.contentHeight),
                true);
        bar.postDelayed(this, 200);
    }
}
