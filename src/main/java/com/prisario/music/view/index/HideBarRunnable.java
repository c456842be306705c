/*
 * Makes the index bar GONE when it runs. The bar posts it after a delay and cancels it on any
 * touch, show or enable change.
 */
package com.prisario.music.view.index;

import android.view.View;

class HideBarRunnable implements Runnable {
    final RecyclerIndexBar bar;

    HideBarRunnable(RecyclerIndexBar recyclerIndexBar) {
        bar = recyclerIndexBar;
    }

    @Override
    public void run() {
        bar.setVisibility(View.GONE);
    }
}
