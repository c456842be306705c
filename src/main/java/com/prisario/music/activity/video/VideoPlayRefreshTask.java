/*
 * Runnable that asks the play activity's native ad container to refresh when run.
 */
package com.prisario.music.activity.video;

class VideoPlayRefreshTask implements Runnable {
    final VideoPlayActivity activity;

    VideoPlayRefreshTask(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void run() {
        activity.nativeAdContainer.refresh();
    }
}
