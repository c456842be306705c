/*
 * Runnable that calls playAnimation on the given AppWallView when run, so the playlist screen can
 * post the animation start.
 */
package com.prisario.music.activity.video;

import com.prisario.music.view.AppWallView;

class VideoPlayListAppWallTask implements Runnable {
    final VideoPlayListActivity activity;
    final AppWallView view;

    VideoPlayListAppWallTask(VideoPlayListActivity activity, AppWallView appWallView) {
        this.activity = activity;
        this.view = appWallView;
    }

    @Override
    public void run() {
        view.playAnimation();
    }
}
