/*
 * Renumbers the sort column of one playlist's map rows to 1, 2, 3 and so on, in list order.
 * Example: the third item gets sort 3. Returns true.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class UpdatePlaylistOrder implements DbTask {
    private int playlistId;
    private List items;

    public UpdatePlaylistOrder(int playlistId, List items) {
        this.playlistId = playlistId;
        this.items = items;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        int number = 1;
        for (Object object : items) {
            MediaItem item = (MediaItem) object;
            values.put("sort", number++);
            // A non-zero index is taken as the playlist_map row _id. Otherwise the row is found by
            // media id and this playlist's id.
            if (item.getIndex() != 0) {
                database.update("playlist_map", values, "_id = ?", new String[]{item.getIndex() + ""});
            } else {
                database.update("playlist_map", values, "m_id = ? and p_id = ?", new String[]{item.getCategory() + "", playlistId + ""});
            }
            values.clear();
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
