/*
 * One statement per call: an update of mediatbl for the two history sets, otherwise a delete of
 * the set's links; it runs without a transaction.
 */
package app.media.library.data.db.tasks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media2.DbTask;

/**
 * Clears a set: recently played (-2) and most played (-11) reset every play time or count, a
 * playlist loses all its members. True when anything changed.
 */
public class SetHiddenTask implements DbTask {
    private MediaSet set;

    public SetHiddenTask(MediaSet set) {
        this.set = set;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        if (set.getId() == -2 || set.getId() == -11) {
            ContentValues values = new ContentValues();
            values.put(set.getId() == -2 ? "play_time" : "count", 0);
            // The where clause only touches rows still above zero, so the result is false when the
            // history was already empty.
            return database.update("mediatbl", values, set.getId() == -2 ? "play_time > 0" : "count > 0", null) > 0;
        }
        // Any id other than -2 and -11 is taken as a playlist id.
        return database.delete("playlist_map", "p_id = ?", new String[]{String.valueOf(set.getId())}) > 0;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
