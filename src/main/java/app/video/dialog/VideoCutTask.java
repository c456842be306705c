/*
 * Opens the video cutting screen for the owning menu's item, pausing any audio playing through
 * AudioController first, and sets a pending ad when launched from MainActivity for a set whose id
 * is -1.
 */
package app.video.dialog;

import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoCutActivity;
import com.prisario.mediaplayer.player.module.AudioController;

import app.overlay.AdManager;

class VideoCutTask implements Runnable {
    final VideoItemMenu owner;

    VideoCutTask(VideoItemMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AudioController.getInstance().isPlaying()) {
            AudioController.getInstance().pausePlayback();
        }
        VideoCutActivity.start(owner.activity, owner.mediaItem);
        if (owner.activity instanceof MainActivity && owner.mediaSet.getId() == -1) {
            AdManager.setPendingAd(true);
        }
    }
}
