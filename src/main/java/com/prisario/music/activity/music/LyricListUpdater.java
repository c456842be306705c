/*
 * UI-thread step that resets the activity's dialog and hands LyricLoadTask's results to the list
 * adapter.
 */
package com.prisario.music.activity.music;

import java.util.List;

class LyricListUpdater implements Runnable {
    final LyricLoadTask task;
    final List lyrics;

    LyricListUpdater(LyricLoadTask task, List lyrics) {
        this.task = task;
        this.lyrics = lyrics;
    }

    @Override
    public void run() {
        // Results that arrive after the activity is destroyed are dropped.
        if (task.activity.isDestroyed()) {
            return;
        }
        ActivityLyricList.resetDialog(task.activity);
        task.activity.adapter.setData(lyrics);
    }
}
