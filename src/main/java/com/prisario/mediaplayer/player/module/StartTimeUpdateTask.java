/*
 * Database task that writes the item's rememberTime into start_time of the mediatbl row whose _id
 * equals the item's category. It runs without a transaction and returns TRUE.
 */
package com.prisario.mediaplayer.player.module;

import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaItem;

class StartTimeUpdateTask implements DbTask {
    private MediaItem item;

    StartTimeUpdateTask(MediaItem item, PlayCountUpdateRunnable owner) {
        this.item = item;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        database.execSQL("update mediatbl set start_time = ? where _id = ?", new String[]{String.valueOf(this.item.getRememberTime()), String.valueOf(this.item.getCategory())});
        return Boolean.TRUE;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
