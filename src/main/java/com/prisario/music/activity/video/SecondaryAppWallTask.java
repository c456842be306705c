/*
 * Runnable holding a playlist activity and an AppWallView; running it calls playAnimation on the
 * view, so the animation can be scheduled instead of started inline.
 */
package com.prisario.music.activity.video;

import com.prisario.music.view.AppWallView;

class SecondaryAppWallTask implements Runnable {
    final VideoPlayListSeconderyActivity activity;
    final AppWallView view;

    SecondaryAppWallTask(VideoPlayListSeconderyActivity videoPlayListSeconderyActivity, AppWallView appWallView) {
        this.activity = videoPlayListSeconderyActivity;
        this.view = appWallView;
    }

    @Override
    public void run() {
        view.playAnimation();
    }
}
