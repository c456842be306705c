/*
 * Forwards a click on the attached view to the activity's back handling, as if back were pressed.
 */
package com.prisario.music.activity.video;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivityAddVideoToPlayList activity;
    BackClickListener(ActivityAddVideoToPlayList activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
