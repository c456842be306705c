/*
 * Writes fresh metadata for each MediaItem into the mediatbl row whose _id is its getCategory
 * value. The common columns are always written. Type 0 items also write album, artist, genre,
 * year, track and the ringtone flag, while other types write width and height. Runs in a
 * transaction and always returns true.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public class UpdateMediaItems implements DbTask {
    private List items;

    public UpdateMediaItems(List items) {
        this.items = items;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        for (Object obj : items) {
            // Each element must be a MediaItem, or the cast throws.
            MediaItem item = (MediaItem) obj;
            values.put("o_id", item.getMediaId());
            values.put("title", item.getTitle());
            values.put("size", item.getSize());
            values.put("path", item.getPath());
            values.put("duration", item.getDuration());

            if (item.getMediaType() != 0) {
                values.put("width", item.getWidth());
                values.put("height", item.getHeight());
            } else {
                values.put("album_id", item.getAlbumId());
                values.put("album", item.getAlbum());
                values.put("artist", item.getArtist());
                values.put("genres", item.getGenre());
                values.put("year", item.getYear());
                values.put("track", item.getTrack());
                // The ringtone column holds isHidden as 1 or 0.
                values.put("ringtone", item.isHidden() ? 1 : 0);
            }
            // With CONFLICT_REPLACE, if the new values clash with another row on a unique
            // constraint, SQLite deletes that row so the update can go through.
            database.updateWithOnConflict("mediatbl", values, "_id = " + item.getCategory(), null, SQLiteDatabase.CONFLICT_REPLACE);
            // Clearing keeps one item's type-specific columns from leaking into the next item's
            // update.
            values.clear();
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
