/*
 * Walks the given items once, choosing per item between an update of mediatbl and a delete from
 * playlist_map, and sums the affected row counts; it asks for a transaction because one call can
 * touch many rows.
 */
package app.media.library.data.db.tasks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.media2.DbTask;

/**
 * Removes items from one set. From recently played (-2) and most played (-11) an item leaves by
 * resetting its play time or count; from a playlist its link row goes, found by the playlist_map
 * row id the item carries as index when byIndex is set and the index is known, otherwise by
 * media and playlist id. True when anything changed.
 */
public class SaveEffectItemsTask implements DbTask {
    private int setId;
    private List items;
    private boolean byIndex;

    public SaveEffectItemsTask(int setId, List items, boolean byIndex) {
        this.setId = setId;
        this.items = items;
        this.byIndex = byIndex;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        int changed = 0;
        // One ContentValues is reused for every item and cleared before each fill.
        ContentValues values = new ContentValues();
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            // The item's getCategory() value is used as its mediatbl row id.
            String mediaId = String.valueOf(item.getCategory());
            if (setId == -2 || setId == -11) {
                values.clear();
                values.put(setId == -2 ? "play_time" : "count", 0);
                changed += database.update("mediatbl", values, "_id = ?", new String[]{mediaId});
            } else if (byIndex && item.getIndex() != 0) {
                changed += database.delete("playlist_map", "_id = ?", new String[]{String.valueOf(item.getIndex())});
            } else {
                changed += database.delete("playlist_map", "m_id = ? and p_id = ?", new String[]{mediaId, String.valueOf(setId)});
            }
        }
        return changed > 0;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
