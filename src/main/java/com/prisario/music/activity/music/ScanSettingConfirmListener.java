/*
 * Click handler that closes the scan settings screen with result code -1, the value of
 * Activity.RESULT_OK, for the activity that started it.
 */
package com.prisario.music.activity.music;

import android.view.View;

class ScanSettingConfirmListener implements View.OnClickListener {

    final ScanSettingActivity activity;

    @Override
    public void onClick(View view) {
        activity.setResult(-1);
        activity.finish();
    }

    ScanSettingConfirmListener(ScanSettingActivity scansettingactivity1) {
        activity = scansettingactivity1;
    }
}
