/*
 * Dialog button handler for drive mode. Whichever button is pressed, it dismisses every open
 * BaseDialog and ends the activity.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import com.lb.library.AndroidUtil;
import com.lb.library.dialog.BaseDialog;

class DriveModeDialogListener implements DialogInterface.OnClickListener {
    final ActivityDriveMode activity;

    DriveModeDialogListener(ActivityDriveMode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // Open dialogs are dismissed before the activity ends.
        BaseDialog.dismissAll();
        AndroidUtil.end(this.activity);
    }
}
