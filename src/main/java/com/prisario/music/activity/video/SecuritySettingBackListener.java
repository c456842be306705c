/*
 * Back button listener that sets result -1, the value of Activity.RESULT_OK, before ending the
 * security setting activity, so the caller receives that code.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

class SecuritySettingBackListener implements View.OnClickListener {
    final SecuritySettingActivity activity;

    SecuritySettingBackListener(SecuritySettingActivity activitySecuritySetting) {
        activity = activitySecuritySetting;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(-1);
        AndroidUtil.end(activity);
    }
}
