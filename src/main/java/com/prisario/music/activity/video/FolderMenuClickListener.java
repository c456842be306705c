/*
 * Click listener that builds a new VideoMenu on each tap for the folder activity's current media
 * set and shows it with the tapped view.
 */
package com.prisario.music.activity.video;

import android.view.View;

import app.video.dialog.VideoMenu;

class FolderMenuClickListener implements View.OnClickListener {
    final FolderVideoActivity activity;

    FolderMenuClickListener(FolderVideoActivity activityFolderVideo) {
        activity = activityFolderVideo;
    }

    @Override
    public void onClick(View v) {
        new VideoMenu(activity, activity.mediaSet).show(v);
    }
}
