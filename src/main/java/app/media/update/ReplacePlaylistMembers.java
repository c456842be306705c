/*
 * Replaces the contents of the playlist_map list whose p_id is -9 with the given items of media
 * type 1. Returns how many rows were inserted.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class ReplacePlaylistMembers implements DbTask {
    private List items;

    public ReplacePlaylistMembers(List items) {
        this.items = items;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        // Clearing first makes the list an exact replacement; an empty or all-skipped list leaves
        // that playlist empty.
        database.delete("playlist_map", "p_id = ?", new String[]{String.valueOf(-9)});
        ContentValues values = new ContentValues();
        int number = 0;
        for (Object obj : items) {
            // Every element must be a MediaItem, or the cast throws.
            MediaItem item = (MediaItem) obj;
            if (item.getMediaType() == 1) {
                // getCategory is stored as the mediatbl row id, the same key the other update
                // tasks use in _id = getCategory().
                values.put("m_id", item.getCategory());
                values.put("p_id", -9);
                // CONFLICT_REPLACE overwrites any row that clashes on a unique constraint. A
                // return of -1 means the insert failed, and it is not counted.
                long i = database.insertWithOnConflict("playlist_map", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (i != -1) {
                    number++;
                }
                values.clear();
            }
        }
        return number;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
