/*
 * Dialog button handler that, on click, opens the save-name dialog for the held export task and
 * then dismisses the dialog described by the held AlertParams.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;

class AudioEditorApplyListener implements android.content.DialogInterface.OnClickListener {

    final ActivityAudioEditor editor;
    final AudioExportTask task;
    final AlertParams listener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The name prompt is shown before this dialog is dismissed, so the editor goes directly
        // from one dialog to the next.
        editor.showSaveNameDialog(task);
        BaseDialog.dismissByParams(editor, listener);
    }

    AudioEditorApplyListener(ActivityAudioEditor activityaudioeditor1, AudioExportTask audioexporttask, AlertParams alertparams) {
        editor = activityaudioeditor1;
        task = audioexporttask;
        listener = alertparams;
    }
}
