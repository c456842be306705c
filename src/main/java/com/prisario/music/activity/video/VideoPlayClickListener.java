/*
 * Click handler that hides the play activity's native ad when its view is tapped.
 */
package com.prisario.music.activity.video;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayClickListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        activity.hideNativeAd();
    }
}
