/*
 * Background thread that adds the currently selected videos to the activity's playlist, reports
 * the outcome with a toast, and then hands control to AddToPlayListFinishTask on the UI thread.
 * When the target playlist has id 1, each selected item also gets its favorite state set to that
 * id, and the player queue is updated so it sees the change.
 */
package com.prisario.music.activity.video;

import android.widget.Toast;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;

import java.util.List;

import app.media2.MediaDb;

import video.player.hd.videoplayer.R;

class AddVideoToPlayListTask extends Thread {
    final ActivityAddVideoToPlayList activity;

    @Override
    public void run() {
        if (!VideoSelectionManager.getInstance().getItems().isEmpty()) {
            int playlistId = activity.mediaSet.getId();
            // The returned count picks the message: 0 shows the "list already contains" text, 1
            // the singular text and anything above 1 the plural text, each formatted with the
            // count.
            int count = MediaDb.addItemsToSet(playlistId, VideoSelectionManager.getInstance().getItems());
            if (activity.mediaSet.getId() == 1) {
                for (MediaItem item : (List<MediaItem>) VideoSelectionManager.getInstance().getItems()) {
                    item.setFavoriteState(activity.mediaSet.getId());
                }
                AudioController.getInstance().updateQueueItems(VideoSelectionManager.getInstance().getItems());
            }
            UiUtil.showToastText(activity, Toast.LENGTH_SHORT, count != 0 ? activity.getResources().getString(count > 1 ? R.string.multy_video_add_to_list : R.string.single_video_add_to_list, count) : activity.getResources().getString(R.string.list_contains_video));
            AudioController.getInstance().notifyMusicListChanged();
        } else {
            // With nothing selected, the singular message is shown with a count of 0.
            UiUtil.showToastText(activity, Toast.LENGTH_SHORT,activity.getResources().getString(R.string.single_video_add_to_list, 0));
        }
        // Reached on both branches, so the progress is dismissed and the activity ends whether or
        // not anything was selected.
        activity.runOnUiThread(new AddToPlayListFinishTask(this));
    }

    AddVideoToPlayListTask(ActivityAddVideoToPlayList activityAddVideoToPlayList) {
        activity = activityAddVideoToPlayList;
    }
}
