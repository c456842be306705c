/*
 * Dialog click handler for deleting one duplicate group: the items of the captured MediaItemGroup
 * are dropped from MediaDb and from the player's list, the duplicate-filter screen is told to
 * remove that group's item when it is the host, and the dialog is then closed.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItemGroup;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

final class FilterDuplicateListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final MediaItemGroup filterEntry;

    FilterDuplicateListener(MediaItemGroup filterEntry, Activity activity) {
        this.filterEntry = filterEntry;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The group's items are removed from MediaDb before being handed to the player, and the
        // listeners are notified afterwards.
        MediaDb.removeMediaItems(filterEntry.getItems(), false);
        AudioController.getInstance().removeItems(filterEntry.getItems());
        AudioController.getInstance().notifyMusicListChanged();
        if (activity instanceof ActivityFilterDuplicate) {
            ((ActivityFilterDuplicate) activity).removeItems(filterEntry.getItem(), false);
        }
        dialogInterface.dismiss();
    }
}
