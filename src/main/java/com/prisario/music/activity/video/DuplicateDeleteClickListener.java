/*
 * Click handler for removing duplicates: once the activity has finished loading and has items, it
 * gathers every item after the first in each group and passes them to the duplicate-files dialog.
 * If loading is still running it shows a loading toast, and if the item list is empty it shows the
 * no-videos toast.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.prisario.mediaplayer.entity.MediaItemGroup;
import com.lb.library.UiUtil;

import app.video.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

class DuplicateDeleteClickListener implements View.OnClickListener {
    final ActivityFilterDuplicate activity;

    DuplicateDeleteClickListener(ActivityFilterDuplicate activityFilterDuplicate) {
        activity = activityFilterDuplicate;
    }

    @Override
    public void onClick(View v) {
        if (activity.loaded) {
            if (!activity.items.isEmpty()) {
                List listItem = new ArrayList();
                // Keep the first item of each group, collect the rest
                for (MediaItemGroup group : (List<MediaItemGroup>) activity.groups) {
                    // The empty check is needed because subList(1, 0) on an empty group would
                    // throw.
                    if (!group.getItems().isEmpty()) {
                        // subList runs from index 1 to the end, so a group of three adds two items
                        // and a group of one adds none.
                        listItem.addAll(group.getItems().subList(1, group.getItems().size()));
                    }
                }
                DialogHelper.showDuplicateFilesDialog(activity, listItem);
                return;
            }
            UiUtil.showToastRes(activity, R.string.no_video_file_tips_main);
            return;
        }
        UiUtil.showToastRes(activity, R.string.duplicate_files_loading);
    }
}
