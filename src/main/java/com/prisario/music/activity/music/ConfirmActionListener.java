/*
 * Dialog button handler whose only action is to dismiss, through BaseDialog, the dialog matching
 * its AlertParams on the audio editor; the clicked button index is ignored.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;

class ConfirmActionListener implements android.content.DialogInterface.OnClickListener {

    final ActivityAudioEditor editor;
    final AlertParams listener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        BaseDialog.dismissByParams(editor, listener);
    }

    ConfirmActionListener(ActivityAudioEditor activityaudioeditor1, AlertParams alertparams) {
        editor = activityaudioeditor1;
        listener = alertparams;
    }
}
