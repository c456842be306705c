/*
 * Click handler that passes the playlist edit activity it was built with to AndroidUtil.end
 * whenever its bound view is tapped.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

class FinishEditClickListener implements View.OnClickListener {
    final VideoPlayListSeconderyEditActivity activity;

    FinishEditClickListener(VideoPlayListSeconderyEditActivity videoPlayListSeconderyEditActivity) {
        this.activity = videoPlayListSeconderyEditActivity;
    }

    @Override
    public void onClick(View view) {
        AndroidUtil.end(activity);
    }
}
