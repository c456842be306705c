/*
 * Toolbar menu handler: any item opens the lyric browser for the activity's media item and returns
 * true to mark the click handled.
 */
package com.prisario.music.activity.music;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

class LyricMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final ActivityLyricList activity;

    LyricMenuItemListener(ActivityLyricList lyricList) {
        this.activity = lyricList;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        ActivityLyricBrowser.start(activity, this.activity.mediaItem);
        return true;
    }
}
