/*
 * Dialog button handler that dismisses all open BaseDialog dialogs and then switches the drive
 * mode setting off; the click does not use the held activity.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import app.media3.SettingManager;

import com.lb.library.dialog.BaseDialog;

class DriveModeDisableListener implements android.content.DialogInterface.OnClickListener {

    final ActivityDriveMode activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        BaseDialog.dismissAll();
        SettingManager.getInstance().setDriveModeEnabled(false);
    }

    DriveModeDisableListener(ActivityDriveMode activitydrivemode1) {
        activity = activitydrivemode1;
    }
}
