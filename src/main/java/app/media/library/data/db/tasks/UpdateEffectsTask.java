/*
 * Handles each item on its own, deleting its playlist_map links first and then its mediatbl row;
 * the task asks for a transaction and always returns true.
 */
package app.media.library.data.db.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.media2.DbTask;

/**
 * Removes items from the library, with their playlist links. When the file itself went away
 * (deleted, hidden or moved: fileGone) the row is found by its path, which still names the old
 * file; otherwise by its row id.
 */
public class UpdateEffectsTask implements DbTask {
    private List items;
    private boolean fileGone;

    public UpdateEffectsTask(List items, boolean fileGone) {
        this.items = items;
        this.fileGone = fileGone;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            // A null path falls back to the row-id branch even when fileGone is set.
            if (fileGone && item.getPath() != null) {
                // Links go first because the subquery finds the media ids through the path;
                // deleting the mediatbl row first would leave its links behind.
                database.execSQL("delete from playlist_map where m_id in (select _id from mediatbl where path = ?)", new Object[]{item.getPath()});
                database.delete("mediatbl", "path = ?", new String[]{item.getPath()});
            } else {
                // getCategory() serves as the mediatbl row id.
                String[] id = {String.valueOf(item.getCategory())};
                database.delete("playlist_map", "m_id = ?", id);
                database.delete("mediatbl", "_id = ?", id);
            }
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
