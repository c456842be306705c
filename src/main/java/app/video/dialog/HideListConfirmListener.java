/*
 * Confirm handler for hiding a media set. It marks the folder named by the set as not visible in
 * MediaDb, and on success it tells AudioController that the music list changed and opens a success
 * dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import video.player.hd.videoplayer.R;

final class HideListConfirmListener implements DialogInterface.OnClickListener {

    final MediaSet mediaSet;
    final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The music list is notified and the success dialog is shown only when setFolderVisible
        // reports success. A failure shows nothing.
        if (MediaDb.setFolderVisible(false, mediaSet.getName())) {
            AudioController.getInstance().notifyMusicListChanged();
            Activity activity = this.activity;

            // The success dialog uses the menu style and is shown on the activity, because the
            // confirm dialog is closing.
            AlertParams params = MediaUtils.createMenuStyle(activity);
            params.title = activity.getString(R.string.hide_video_list_success);
            params.message = activity.getString(R.string.hide_video_list_success_msg);
            params.positiveText = activity.getString(R.string.ok);
            // The OK button of the success dialog only closes it.
            params.positiveListener = new DismissClickListener();
            StandardDialog.showDialog(activity, params);
        }

        // The confirm dialog is dismissed whether or not hiding succeeded.
        dialog.dismiss();
    }

    HideListConfirmListener(MediaSet mediaSet, Activity activity) {
        this.mediaSet = mediaSet;
        this.activity = activity;
    }
}
