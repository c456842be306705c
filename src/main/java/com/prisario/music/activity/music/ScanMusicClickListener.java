/*
 * Click handler that opens the scan settings screen for a result with request code 0, but only
 * when MediaScanService reports scan state 0; in any other state the click is ignored.
 */
package com.prisario.music.activity.music;

import android.content.Intent;
import android.view.View;

import com.prisario.mediaplayer.service.MediaScanService;

class ScanMusicClickListener implements View.OnClickListener {

    final ScanMusicActivity activity;

    @Override
    public void onClick(View view) {
        if(MediaScanService.getScanState() == 0) {
            Intent intent = new Intent(activity, ScanSettingActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }

    ScanMusicClickListener(ScanMusicActivity scanmusicactivity1) {
        activity = scanmusicactivity1;
    }
}
