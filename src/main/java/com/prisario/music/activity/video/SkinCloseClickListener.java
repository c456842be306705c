/*
 * Click listener that closes the skin activity through AndroidUtil.end without setting a result.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

class SkinCloseClickListener implements View.OnClickListener {
    final SkinActivity activity;

    SkinCloseClickListener(SkinActivity activitySkin) {
        activity = activitySkin;
    }

    @Override
    public void onClick(View v) {
        AndroidUtil.end(activity);
    }
}
