/*
 * Dialog click handler that deletes a whole list of videos: it removes them from MediaDb and from
 * the player's list, notifies the player's listeners of the change, tells the duplicate-filter
 * screen to drop its entries when that is the host activity, and then closes the dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.media2.MediaDb;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

import java.util.List;

final class FilterDuplicateAllListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final List videos;

    FilterDuplicateAllListener(List list, Activity activity) {
        this.videos = list;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MediaDb.removeMediaItems(videos, false);
        AudioController.getInstance().removeItems(videos);
        AudioController.getInstance().notifyMusicListChanged();
        if (activity instanceof ActivityFilterDuplicate) {
            ((ActivityFilterDuplicate) activity).removeItems(null, true);
        }
        dialogInterface.dismiss();
    }
}
