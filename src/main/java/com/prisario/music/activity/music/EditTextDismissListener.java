/*
 * Dialog dismiss handler that hides the soft keyboard for the held text field through UiUtil, so
 * the keyboard does not stay on screen after the dialog closes.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lb.library.UiUtil;

class EditTextDismissListener implements DialogInterface.OnDismissListener {

    final ActivityAudioEditor editor;
    final EditText text;

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        UiUtil.hideSoftInput(text, editor);
    }

    EditTextDismissListener(ActivityAudioEditor activityaudioeditor1, EditText edittext1) {
        editor = activityaudioeditor1;
        text = edittext1;
    }
}
