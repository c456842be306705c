/*
 * Confirm handler for the settings reset dialog. It dismisses the dialog, stores -1 through
 * SettingManager, redraws the settings screen and notifies music list listeners.
 */
package com.prisario.music.activity.music;

import android.content.DialogInterface;

import app.media3.SettingManager;

import com.prisario.mediaplayer.player.module.AudioController;

class SettingResetDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingResetDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Stores -1 before refreshing, so refresh and the listeners notified below read
        // the reset value.
        SettingManager.getInstance().setValue(-1);
        this.activity.refresh();
        AudioController.getInstance().notifyMusicListChanged();
    }
}
