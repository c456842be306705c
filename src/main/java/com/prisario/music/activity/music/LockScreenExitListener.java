/*
 * Dialog button handler that turns the lock screen off: it clears the lock screen setting,
 * disables the screen lock controller, ends the lock screen activity and dismisses the dialog.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import app.media3.SettingManager;

import com.prisario.mediaplayer.player.module.ScreenLockController;
import com.lb.library.AndroidUtil;

class LockScreenExitListener implements android.content.DialogInterface.OnClickListener {

    final LockScreenActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The stored setting and the live controller are changed separately, and updating only one
        // would leave the other enabled.
        SettingManager.getInstance().setLockScreenEnabled(false);
        ScreenLockController.getInstance().setEnabled(false);
        AndroidUtil.end(activity);
        dialoginterface.dismiss();
    }

    LockScreenExitListener(LockScreenActivity activityluckcreen1) {
        activity = activityluckcreen1;
    }
}
