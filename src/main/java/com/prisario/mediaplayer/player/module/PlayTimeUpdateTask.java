/*
 * Writes an item's playback details to its mediatbl row, matched on _id against
 * item.getCategory(). The play time is always written; other columns are added only when there is
 * something to store.
 */
package com.prisario.mediaplayer.player.module;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.FileUtil;

class PlayTimeUpdateTask implements DbTask {

    private MediaItem item;

    public PlayTimeUpdateTask(MediaItem item) {
        this.item = item;
    }

    @Override
    public Object execute(SQLiteDatabase sqLiteDatabase) {
        ContentValues values = new ContentValues();
        values.put("play_time", Long.valueOf(this.item.getRecentPlayTime()));
        // Zero or negative duration, width and height are left out so stored values are not
        // overwritten with unknown ones.
        if (this.item.getDuration() > 0) {
            values.put("duration", Integer.valueOf(this.item.getDuration()));
        }
        if (this.item.getWidth() > 0) {
            values.put("width", Integer.valueOf(this.item.getWidth()));
        }
        if (this.item.getHeight() > 0) {
            values.put("height", Integer.valueOf(this.item.getHeight()));
        }

        // Title is reset to the file name from getPath() only when the two differ.
        if (!item.getTitle().equals(FileUtil.getFileName(item.getPath()))) {
            values.put("title", FileUtil.getFileName(item.getPath()));
        }

        sqLiteDatabase.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(this.item.getCategory())});
        // TRUE is returned even when no row matched the id.
        return Boolean.TRUE;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
