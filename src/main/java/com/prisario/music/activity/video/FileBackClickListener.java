/*
 * Click listener that sends a tap to the file activity's back handling, just like the back key.
 */
package com.prisario.music.activity.video;

import android.view.View;

class FileBackClickListener implements View.OnClickListener {
    final ActivityFile activity;

    FileBackClickListener(ActivityFile activityFile) {
        activity = activityFile;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
