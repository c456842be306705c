/*
 * Looks a playlist up by exact name and type and, when none matches, inserts it with the next
 * sort. Either way the result is a MediaSet carrying the found or new id, or null when the insert
 * fails.
 */
package app.media.library.data.db.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * The playlist of this name and type, created at the end of the list when there is none yet.
 */
public class FindMediaSetTask implements DbTask {
    private String name;
    private int type;

    public FindMediaSetTask(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select _id from playlist where name = ? and type = ?", new String[]{name, String.valueOf(type)});
            if (cursor != null && cursor.moveToFirst()) {
                return new MediaSet(cursor.getInt(0), name, 0);
            }
            // Closed here because the variable is reused; finally only closes the second cursor.
            MediaUtils.closeCursor(cursor);
            int sort = 0;
            cursor = database.rawQuery("select max(sort) from playlist where type = ?", new String[]{String.valueOf(type)});
            if (cursor != null && cursor.moveToFirst()) {
                // With no playlist of this type the max is null, which reads as 0, so the new
                // playlist gets sort 1; after a max of 7 it gets 8.
                sort = cursor.getInt(0);
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("type", type);
            values.put("sort", sort + 1);
            long id = database.insert("playlist", null, values);
            return id == -1 ? null : new MediaSet((int) id, name, 0);
        } finally {
            MediaUtils.closeCursor(cursor);
        }
    }

    @Override
    public boolean needsTransaction() {
        // Keeps the lookup and the insert together.
        return true;
    }
}
