/*
 * Runnable that asks the native ad container to load an ad, then reveals the ad parent only if the
 * container already holds a child view.
 */
package com.prisario.music.activity.video;

import android.view.View;

class VideoPlayShowListTask implements Runnable {
    final VideoPlayActivity activity;

    VideoPlayShowListTask(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void run() {
        activity.nativeAdContainer.loadAd(false);
        if (activity.nativeAdContainer.getChildCount() > 0)
            activity.nativeAdParent.setVisibility(View.VISIBLE);
    }
}
