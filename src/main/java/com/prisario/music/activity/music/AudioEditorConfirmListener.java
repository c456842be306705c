/*
 * Dialog button handler that, when built with a true flag, first turns off the audio editor tip
 * setting, then opens the save-name dialog for the export task and dismisses its own dialog.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import app.media3.SettingManager;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;

class AudioEditorConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ActivityAudioEditor editor;
    final boolean enableFlag;
    final AudioExportTask task;
    final AlertParams listener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The flag is fixed at construction, so the setting is written only when the caller passed
        // true; a false flag leaves the tip setting unchanged.
        if(enableFlag)
            SettingManager.getInstance().setAudioEditorTipDisabled(true);
        editor.showSaveNameDialog(task);
        BaseDialog.dismissByParams(editor, listener);
    }

    AudioEditorConfirmListener(ActivityAudioEditor activityaudioeditor1, boolean flag, AudioExportTask audioexporttask, AlertParams alertparams) {
        editor = activityaudioeditor1;
        enableFlag = flag;
        task = audioexporttask;
        listener = alertparams;
    }
}
