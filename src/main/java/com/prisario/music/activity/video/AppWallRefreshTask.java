/*
 * Runnable that, when run, plays the animation of the AppWallView it was built with for the
 * history activity.
 */
package com.prisario.music.activity.video;

import com.prisario.music.view.AppWallView;

class AppWallRefreshTask implements Runnable {
    final AppWallView view;
    final HistoryVideoActivity activity;

    AppWallRefreshTask(HistoryVideoActivity activityVideoHistory, AppWallView appWallView) {
        activity = activityVideoHistory;
        view = appWallView;
    }

    @Override
    public void run() {
        view.playAnimation();
    }
}
