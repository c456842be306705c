/*
 * Click listener that ends the video edit activity directly through AndroidUtil.end, without going
 * through the activity's back handling.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

class VideoEditBackClickListener implements View.OnClickListener {
    final VideoEditActivity activity;

    VideoEditBackClickListener(VideoEditActivity activityVideoEdit) {
        activity = activityVideoEdit;
    }

    @Override
    public void onClick(View v) {
        AndroidUtil.end(activity);
    }
}
