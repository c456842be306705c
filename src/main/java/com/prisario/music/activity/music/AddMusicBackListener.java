/*
 * Forwards a click on its view to the activity's onBackPressed, so it behaves like the back key.
 */
package com.prisario.music.activity.music;

import android.view.View;

class AddMusicBackListener implements View.OnClickListener {
    final ActivityAddMusic activity;

    AddMusicBackListener(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
