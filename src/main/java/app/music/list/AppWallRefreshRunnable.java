/*
 * A Runnable that starts the animation of the AppWallView given at construction; the fragment
 * argument is not stored.
 */
package app.music.list;

import com.prisario.music.view.AppWallView;

class AppWallRefreshRunnable implements Runnable {
    final AppWallView wall;

    AppWallRefreshRunnable(MusicSetFragment fragment, AppWallView wall) {
        this.wall = wall;
    }

    @Override
    public void run() {
        wall.playAnimation();
    }
}
