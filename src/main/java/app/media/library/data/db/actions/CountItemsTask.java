/*
 * Appends items to one playlist. It reads the highest sort in the set, then inserts one
 * playlist_map row per item with the next sort. The unique (m_id, p_id) pair, together with
 * CONFLICT_IGNORE, turns repeats into skips. Example: a max sort of 5 and three items, the second
 * already present, gives sorts 6 and 7 and returns 2.
 */
package app.media.library.data.db.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Adds items (by their mediatbl _id, the item's category) to the end of one set. Items already in
 * it are skipped; the result is the number really added.
 */
public class CountItemsTask implements DbTask {
    private int setId;
    private List items;

    public CountItemsTask(int setId, List items) {
        this.setId = setId;
        this.items = items;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        int sort = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select max(sort) from playlist_map where p_id = ?", new String[]{String.valueOf(setId)});
            if (cursor != null && cursor.moveToFirst()) {
                // An empty set yields a null max, which reads as 0, so its first item gets sort 1.
                sort = cursor.getInt(0);
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        int number = 0;
        ContentValues values = new ContentValues();
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            values.clear();
            values.put("m_id", item.getCategory());
            values.put("p_id", setId);
            values.put("sort", sort + 1);
            if (database.insertWithOnConflict("playlist_map", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                // Advanced only on a real insert, so skipped items leave no gap in the sort
                // values.
                sort++;
                number++;
            }
        }
        return number;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
