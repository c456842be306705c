/*
 * On every scroll-state change other than idle (0), asks the location view to show itself again
 * and restart its hide timer; the change to idle does nothing here.
 */
package com.prisario.music.view.index;

import androidx.recyclerview.widget.RecyclerView;

class LocationScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerLocationView locationView;

    LocationScrollListener(RecyclerLocationView recyclerLocationView) {
        locationView = recyclerLocationView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != 0) {
            RecyclerLocationView.refreshVisibility(locationView);
        }
    }
}
