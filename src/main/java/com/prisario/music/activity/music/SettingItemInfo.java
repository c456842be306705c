/*
 * Plain holder for one setting's name, summary, title and value strings; the constructor keeps
 * only the activity.
 */
package com.prisario.music.activity.music;

class SettingItemInfo {
    final SettingActivity activity;
    String name;
    String summary;
    String title;
    String value;

    SettingItemInfo(SettingActivity settingActivity, SettingRefreshRunnable refreshRunnable) {
        this.activity = settingActivity;
    }
}
