/*
 * Holds an app-wall view and starts its animation when run, so the start can be posted with a
 * delay; the fragment argument is not kept.
 */
package app.video.folder;

import com.prisario.music.view.AppWallView;

class AppWallDelayedRunnable implements Runnable {
    final AppWallView view;

    AppWallDelayedRunnable(PlayListFragment playListFragment, AppWallView appWallView) {
        this.view = appWallView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.view.playAnimation();
    }
}
