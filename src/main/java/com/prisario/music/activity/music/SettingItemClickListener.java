/*
 * Item handler for a settings option list. It closes all open dialogs, saves the clicked position
 * as the option index and refreshes the settings screen.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.BaseDialog;

import app.media3.SettingManager;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BaseDialog.dismissAll();
        // The list position is stored as the index without any mapping, so list order must match
        // the index order SettingManager expects.
        SettingManager.getInstance().setOptionIndex(position);
        activity.refresh();
    }
}
