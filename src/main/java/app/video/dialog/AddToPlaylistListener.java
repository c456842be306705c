/*
 * Dialog button handler that turns the captured sets into their media items with getItemsFromSets.
 * It passes those items to HideFileManager.processItems with the arguments 1, false, false, then
 * dismisses the dialog.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import app.media.file.HideFileManager;
import app.media3.MediaUtils;

final class AddToPlaylistListener implements DialogInterface.OnClickListener {

    final ArrayList items;
    final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List list = MediaUtils.getItemsFromSets(items);
        HideFileManager.processItems(activity, list, 1, false, false);
        dialog.dismiss();
    }

    AddToPlaylistListener(ArrayList items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }
}
