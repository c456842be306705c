/*
 * Adds one to the count column of the mediatbl row with the given _id. The id is an int, so the
 * concatenated SQL holds only a number. It runs without a transaction and returns TRUE.
 */
package com.prisario.mediaplayer.player.module;

import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

class PlayCountUpdateTask implements DbTask {

    private int mediaId;

    public PlayCountUpdateTask(int mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        database.execSQL((new StringBuilder()).append("update mediatbl set count = count + 1 where _id = ").append(this.mediaId).toString());
        return Boolean.TRUE;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
