/*
 * Holds the container, icon, summary and title views of one settings row; the constructor keeps
 * only the activity.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder {
    final SettingActivity activity;
    View container;
    ImageView icon;
    TextView summary;
    TextView title;

    SettingViewHolder(SettingActivity settingActivity, SettingRefreshRunnable refreshRunnable) {
        this.activity = settingActivity;
    }
}
