/*
 * Click handler that forwards a view click to the playlist activity's onBackPressed, so the view
 * acts like the system back key.
 */
package com.prisario.music.activity.video;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final VideoPlayListSeconderyActivity activity;

    BackClickListener2(VideoPlayListSeconderyActivity videoPlayListSeconderyActivity) {
        this.activity = videoPlayListSeconderyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
