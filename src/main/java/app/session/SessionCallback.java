package app.session;

import android.support.v4.media.session.y;

import com.prisario.mediaplayer.player.module.AudioController;

/**
 * c and d both call togglePlay, so either one flips the current play state.
 */
class SessionCallback extends y {

    final SessionManager manager;

    SessionCallback(SessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void c() {
        AudioController.getInstance().togglePlay();
    }

    @Override
    public void d() {
        AudioController.getInstance().togglePlay();
    }

    @Override
    public void e(long position) {
        // The position is narrowed to int, then the session state is republished with the
        // requested position.
        AudioController.getInstance().seekTo((int)position, false);
        manager.updatePlaybackState(position);
    }

    @Override
    public void f() {
        AudioController.getInstance().playNextTrack();
    }

    @Override
    public void g() {
        AudioController.getInstance().playRandom();
    }
}
