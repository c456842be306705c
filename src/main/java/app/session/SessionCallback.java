package app.session;

import android.support.v4.media.session.MediaSessionCompat;

import com.prisario.mediaplayer.player.module.AudioController;

/**
 * onPause and onPlay both call togglePlay, so either one flips the current play state. It drives
 * SessionManager's session and, as RemoteSenderImpl's base, the playback service's session.
 */
public class SessionCallback extends MediaSessionCompat.Callback {

    final SessionManager manager;

    public SessionCallback(SessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onPause() {
        AudioController.getInstance().togglePlay();
    }

    @Override
    public void onPlay() {
        AudioController.getInstance().togglePlay();
    }

    @Override
    public void onSeekTo(long position) {
        // The position is narrowed to int, then the session state is republished with the
        // requested position (RemoteSenderImpl has no manager: its state carries no position).
        AudioController.getInstance().seekTo((int)position, false);
        if (manager != null) {
            manager.updatePlaybackState(position);
        }
    }

    @Override
    public void onStop() {
        // As the service's stop action and the headset's stop key do.
        AudioController.getInstance().pausePlayback();
    }

    @Override
    public void onSkipToNext() {
        AudioController.getInstance().playNextTrack();
    }

    @Override
    public void onSkipToPrevious() {
        AudioController.getInstance().playPreviousTrack();
    }
}
