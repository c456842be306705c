/*
 * Holds the one settings activity it was built for, and any click on it ends that activity through
 * AndroidUtil.end.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

/**
 * The toolbar's back button: closes the video settings screen.
 */
class VideoSettingsCloseListener implements View.OnClickListener {
    final VideoSettingsActivity activity;

    VideoSettingsCloseListener(VideoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndroidUtil.end(activity);
    }
}
