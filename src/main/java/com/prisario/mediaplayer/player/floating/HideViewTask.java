/*
 * Runnable that hides the floating player's controller view by setting it GONE; as it touches a
 * view, it has to run on the UI thread.
 */
package com.prisario.mediaplayer.player.floating;

import android.view.View;

class HideViewTask implements Runnable {
    final FloatPlayerView floatingLayout;

    HideViewTask(FloatPlayerView floatingLayout) {
        this.floatingLayout = floatingLayout;
    }

    @Override
    public void run() {
        this.floatingLayout.controllerView.setVisibility(View.GONE);
    }
}
