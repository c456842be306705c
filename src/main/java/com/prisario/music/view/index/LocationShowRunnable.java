/*
 * Starts the location view's 100 ms fade-out if it is visible; LocationFadeListener then sets the
 * view GONE. The view posts this 2 s after scrolling and also runs it directly after a click.
 */
package com.prisario.music.view.index;

import android.view.View;

class LocationShowRunnable implements Runnable {
    final RecyclerLocationView locationView;

    LocationShowRunnable(RecyclerLocationView recyclerLocationView) {
        locationView = recyclerLocationView;
    }

    @Override
    public void run() {
        if (locationView.getVisibility() == View.VISIBLE) {
            locationView.startAnimation(locationView.fadeOut);
        }
    }
}
