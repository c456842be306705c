/*
 * Positive-button handler for the minimum-duration input dialog. It parses the text as whole
 * minutes, rejects bad input with a toast while leaving the dialog open, and otherwise saves the
 * value. The screen is refreshed and the music list notified only when the value changed.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;

import app.media3.SettingManager;
import video.player.hd.videoplayer.R;

class SettingInputListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final EditText input;

    SettingInputListener(SettingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = this.input.getText().toString();
        int minute = 0;
        // Empty input counts as 0 minutes.
        if (!value.isEmpty()) {
            // Text that does not parse falls back to -1, so, like any negative number, it is
            // rejected. For example, "abc" gives -1 and shows input_error.
            minute = CommonUtil.parseInt(value, -1);
            if (minute < 0) {
                UiUtil.showToastRes(this.activity, R.string.input_error);
                return;
            }
        }
        // The dialog is dismissed only after the input passes the check, so invalid input keeps it
        // open.
        dialog.dismiss();
        // Saving the same value again causes no refresh and no notification.
        if (SettingManager.getInstance().getMinDuration() != minute) {
            SettingManager.getInstance().setMinDuration(minute);
            this.activity.refresh();
            AudioController.getInstance().notifyMusicListChanged();
        }
    }
}
