package app.media.menu;

import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;

import video.player.hd.videoplayer.R;

/**
 * Background job started after the detail dialog's OK: writes the edited item to the database, then
 * updates it in the player, then notifies list listeners.
 */
class MusicEditTask implements Runnable {

    final MusicDetailDialog dialog;

    @Override
    public void run() {
        MediaDb.updateMediaItems(MediaUtils.singletonList(this.dialog.item));
        AudioController.getInstance().updateQueueItem(this.dialog.item);
        AudioController.getInstance().notifyMusicListChanged();
        // Runs on the network executor, not the main thread.
        UiUtil.showToastRes(this.dialog.activity, R.string.audio_editor_succeed);
    }

    MusicEditTask(MusicDetailDialog musicDetailDialog) {
        this.dialog = musicDetailDialog;
    }
}
