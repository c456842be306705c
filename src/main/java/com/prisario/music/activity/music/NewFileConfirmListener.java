/*
 * Dialog button handler that validates the typed file name and starts the export. An empty name
 * shows an input error, and a name whose full path already exists shows a name-exists toast.
 * Otherwise the export task runs on the editor's executor with that path, and the dialog is
 * dismissed.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;
import android.widget.EditText;

import app.media3.AppDirectories;
import app.media.util.MediaUtils;

import com.lb.library.CommonUtil;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;

import video.player.hd.videoplayer.R;

class NewFileConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ActivityAudioEditor editor;
    final EditText text;
    final String extension;
    final AudioExportTask task;
    final AlertParams listener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        String s = MediaUtils.getEditTextValue(text, false);
        if(CommonUtil.isEmpty(s)) {
            UiUtil.showToastRes(editor.getApplicationContext(), R.string.input_error);
        } else {
            // The save directory, name and extension are joined with no separator; for example, a
            // directory ending in a slash, name clip and extension .mp3 give that directory
            // followed by clip.mp3.
            String s1 = (new StringBuilder(String.valueOf(AppDirectories.saveDirectory))).append(s).append(extension).toString();
            if(FileUtil.fileExists(s1)) {
                UiUtil.showToastRes(editor.getApplicationContext(), R.string.name_exist);
            } else {
                // An AsyncTask can be executed only once, so the dialog stays open on both error
                // branches and the task is started only here.
                task.executeOnExecutor(editor.executor, new String[] {
                    s1
                });
                BaseDialog.dismissByParams(editor, listener);
            }
        }
    }

    NewFileConfirmListener(ActivityAudioEditor activityaudioeditor1, EditText edittext1, String s, AudioExportTask audioexporttask, AlertParams alertparams) {
        editor = activityaudioeditor1;
        text = edittext1;
        extension = s;
        task = audioexporttask;
        listener = alertparams;
    }
}
