/*
 * Item handler for the sleep timer list: it closes all dialogs, stores the clicked position as the
 * sleep time index, updates the activity's operation text, sets skipCallback and then refreshes
 * the sleep timer controller.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.AdapterView;

import app.media3.SettingManager;

import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.lb.library.dialog.BaseDialog;

class SleepItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ActivitySleep activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        BaseDialog.dismissAll();
        SettingManager.getInstance().setSleepTimeIndex(i);
        activity.updateOperationText();
        // skipCallback is set before the refresh, so it is already true while the controller
        // refreshes.
        activity.skipCallback = true;
        SleepTimerController.getInstance().refresh();
    }

    SleepItemClickListener(ActivitySleep activitysleep1) {
        activity = activitysleep1;
    }
}
