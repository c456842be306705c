/*
 * Click handler that forwards to the lyric list activity's onBackPressed.
 */
package com.prisario.music.activity.music;

import android.view.View;

class LyricListBackListener implements View.OnClickListener {
    final ActivityLyricList activity;

    LyricListBackListener(ActivityLyricList lyricList) {
        this.activity = lyricList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
