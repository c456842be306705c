/*
 * Sets the location view GONE when its fade-out animation ends, so after the alpha reaches 0 the
 * view no longer takes part in layout or touches.
 */
package com.prisario.music.view.index;

import android.view.View;
import android.view.animation.Animation;

import com.lb.library.AnimationListenerAdapter;

class LocationFadeListener extends AnimationListenerAdapter {
    final RecyclerLocationView locationView;

    LocationFadeListener(RecyclerLocationView recyclerLocationView) {
        locationView = recyclerLocationView;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        locationView.setVisibility(View.GONE);
    }
}
