/*
 * Inserts each item's row from MediaRows.toValues; the unique path makes CONFLICT_IGNORE return -1
 * for a path that is already stored, so that item is skipped.
 */
package app.media.library.data.db.actions;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.media.library.data.db.MediaRows;
import app.media2.DbTask;

/**
 * Inserts new library rows; a path already stored is left as it is. Each saved item takes its new
 * row id as category. True when at least one row was added.
 */
public class SaveMediaItemsTask implements DbTask {
    private List items;

    public SaveMediaItemsTask(List items) {
        this.items = items;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        boolean saved = false;
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            long id = database.insertWithOnConflict("mediatbl", null, MediaRows.toValues(item), SQLiteDatabase.CONFLICT_IGNORE);
            if (id != -1) {
                // The row id becomes the category, which CountItemsTask uses as m_id; a skipped
                // item keeps whatever category it already had.
                item.setCategory((int) id);
                saved = true;
            }
        }
        // An empty list gives false.
        return saved;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
