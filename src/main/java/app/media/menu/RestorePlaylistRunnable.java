/*
 * Restores lists of the dialog's type from a file through MediaSetLoader.restore. On success, it
 * refreshes the player queue with items queried for set -1 and notifies list observers. In both
 * outcomes, every BaseDialog is dismissed and a success or failure toast is shown.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;

import app.media.data.MediaSetLoader;
import app.media2.MediaDb;

import java.io.File;

import video.player.hd.videoplayer.R;

class RestorePlaylistRunnable implements Runnable {
    final RecoveryListDialog dialog;
    final File file;

    RestorePlaylistRunnable(RecoveryListDialog dialog, File file) {
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public void run() {
        boolean restore = MediaSetLoader.restore(this.dialog.activity, this.file, this.dialog.type);
        if (restore) {
            // The queue items are replaced before observers are notified, so listeners see the
            // restored data.
            AudioController.getInstance().updateQueueItems(MediaDb.queryMediaItems(this.dialog.type, new MediaSet(-1), false));
            AudioController.getInstance().notifyMusicListChanged();
        }
        BaseDialog.dismissAll();
        UiUtil.showToastRes(this.dialog.activity, restore ? R.string.list_recovery_succeed : R.string.list_recovery_failed);
    }
}
