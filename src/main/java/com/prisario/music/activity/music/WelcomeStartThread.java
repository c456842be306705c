/*
 * Startup work run off the UI thread: on first launch it syncs media and clears the first-launch
 * flag, otherwise it schedules a scan, and in both cases it then dispatches the activity's intent.
 */
package com.prisario.music.activity.music;

import app.media2.MediaScanner;
import app.media3.SettingManager;

class WelcomeStartThread extends Thread {

    final WelcomeActivity activity;

    @Override
    public void run() {
        boolean flag = SettingManager.getInstance().isFirstLaunch();
        if(flag) {
            MediaScanner.getInstance().syncMedia(activity.getApplicationContext());
            SettingManager.getInstance().setFirstLaunch(false);
        }
        // Tests the flag value read before the update, so a first launch syncs media without also
        // scheduling a scan.
        if(!flag)
            MediaScanner.getInstance().scheduleScan();
        WelcomeActivity.dispatchIntent(activity, activity.getIntent());
    }

    WelcomeStartThread(WelcomeActivity welcomeactivity1) {
        super();
        activity = welcomeactivity1;
    }
}
