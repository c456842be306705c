/*
 * Runs a MediaSetLoader backup with the owning PlaylistMenu's activity and shows a toast saying
 * whether it succeeded.
 */
package app.video.dialog;

import app.media.data.MediaSetLoader;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class BackupResultRunnable implements Runnable {
    final PlaylistMenu owner;

    BackupResultRunnable(PlaylistMenu playlistMenu) {
        this.owner = playlistMenu;
    }

    @Override
    public void run() {
        // The && short-circuits, so no backup is attempted while MediaSetLoader reports busy, and
        // that case shows the same failure toast as a failed backup.
        boolean succeed = !MediaSetLoader.isBusy() && MediaSetLoader.backup(owner.activity.getApplicationContext(), 1);
        UiUtil.showToastRes(owner.activity, succeed ? R.string.list_backup_succeed : R.string.list_backup_failed);
    }
}
