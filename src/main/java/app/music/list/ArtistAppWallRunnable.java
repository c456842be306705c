/*
 * Runnable that starts the animation of the app-wall action view it was given when run, for the
 * artist screen.
 */
package app.music.list;

import com.prisario.music.view.AppWallView;

class ArtistAppWallRunnable implements Runnable {
    final AppWallView appWall;

    ArtistAppWallRunnable(ArtistMusicFragment artistMusicFragment, AppWallView appWallView) {
        this.appWall = appWallView;
    }

    @Override
    public void run() {
        this.appWall.playAnimation();
    }
}
