/*
 * Dialog click handler that hides the videos of the captured sets: MediaUtils.getItemsFromSets
 * expands the list into media items, HideFileManager.hideItems hides them with the arguments 1 and
 * false, the folder edit screen's selection is cleared when it is the host, and the dialog closes.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.media.file.HideFileManager;
import app.media3.MediaUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoFolderEditActivity;

import java.util.ArrayList;
import java.util.List;

final class VideoFolderDeleteListener implements DialogInterface.OnClickListener {
    final ArrayList videoList;
    final Activity activity;

    VideoFolderDeleteListener(ArrayList arrayList, Activity activity) {
        this.videoList = arrayList;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        List<MediaItem> mediaItem = MediaUtils.getItemsFromSets(videoList);
        HideFileManager.hideItems(activity, mediaItem, 1, false);
        if (activity instanceof VideoFolderEditActivity) ((VideoFolderEditActivity) activity).clearSelection();
        dialogInterface.dismiss();
    }
}
