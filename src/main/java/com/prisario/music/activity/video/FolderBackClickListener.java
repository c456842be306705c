/*
 * Click listener that routes a tap to the folder video activity's back handling, matching the
 * system back key.
 */
package com.prisario.music.activity.video;

import android.view.View;

class FolderBackClickListener implements View.OnClickListener {
    final FolderVideoActivity activity;

    FolderBackClickListener(FolderVideoActivity activityFolderVideo) {
        activity = activityFolderVideo;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
