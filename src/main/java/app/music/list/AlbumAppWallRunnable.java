/*
 * Runnable that starts the animation of the app-wall action view it was given; AlbumMusicFragment
 * posts it after building its menu.
 */
package app.music.list;

import com.prisario.music.view.AppWallView;

class AlbumAppWallRunnable implements Runnable {
    final AppWallView appWall;

    AlbumAppWallRunnable(AlbumMusicFragment albumMusicFragment, AppWallView appWallView) {
        this.appWall = appWallView;
    }

    @Override
    public void run() {
        this.appWall.playAnimation();
    }
}
