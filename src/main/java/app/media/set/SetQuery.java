/*
 * A template for single-value queries: subclasses give the statement and its arguments, and
 * readPlaylist turns the first row into the result.
 */
package app.media.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Runs getSql() with getSelectionArgs() and returns the first row read by readPlaylist, or null
 * when nothing matched.
 */
public abstract class SetQuery implements DbTask {

    public abstract String getSql();

    public String[] getSelectionArgs() {
        return null;
    }

    /**
     * Called only with the cursor on its first row; the cursor is closed right after, so the
     * result must hold copied values, not the cursor.
     */
    public abstract Object readPlaylist(Cursor cursor);

    @Override
    public Object execute(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(getSql(), getSelectionArgs());
            if (cursor != null && cursor.moveToFirst()) {
                return readPlaylist(cursor);
            }
            return null;
        } finally {
            MediaUtils.closeCursor(cursor);
        }
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
