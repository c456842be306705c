/*
 * Translates between mediatbl rows and MediaItem objects in both directions. read turns the
 * current cursor row into an item, toValues turns an item into the values of a new row, and SELECT
 * supplies the rows that read expects, with the extra fav flag. MediaItemsQuery reads through this
 * class and SaveMediaItemsTask inserts through it.
 */
package app.media.library.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

/**
 * The one mapping between mediatbl columns and MediaItem fields, the same one UpdateMediaItems
 * and the legacy migration write. Each field is named after its column, except _id = category,
 * o_id = mediaId, date = dateModified, play_time = recentPlayTime, start_time = rememberTime,
 * lrc = lrcPath, album_pic = albumNetPath, ringtone = hidden, count = trackCount, type = mediaType.
 */
public class MediaRows {

    /**
     * Rows of mediatbl as "m", with fav = 1 when the row is in the favourites of its kind
     * (playlist 1 for music, 3 for video).
     */
    public static final String SELECT = "select m.*, exists(select 1 from playlist_map f where f.m_id = m._id"
            + " and f.p_id = (case m.type when 0 then 1 else 3 end)) as fav from mediatbl m";

    public static MediaItem read(Cursor cursor) {
        // Every column except fav must be in the result; only fav is checked for -1, so rows from
        // SELECT and rows from a plain select of m.* both work.
        MediaItem item = new MediaItem();
        item.setCategory(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setMediaId(cursor.getInt(cursor.getColumnIndex("o_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setPath(cursor.getString(cursor.getColumnIndex("path")));
        item.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        item.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        item.setDateModified(cursor.getLong(cursor.getColumnIndex("date")));
        item.setAlbumId(cursor.getLong(cursor.getColumnIndex("album_id")));
        item.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
        item.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        item.setGenre(cursor.getString(cursor.getColumnIndex("genres")));
        item.setRecentPlayTime(cursor.getLong(cursor.getColumnIndex("play_time")));
        item.setAlbumNetPath(cursor.getString(cursor.getColumnIndex("album_pic")));
        item.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        // Only a ringtone value of 1 counts as hidden.
        item.setHidden(cursor.getInt(cursor.getColumnIndex("ringtone")) == 1);
        item.setTrackCount(cursor.getInt(cursor.getColumnIndex("count")));
        item.setMediaType(cursor.getInt(cursor.getColumnIndex("type")));
        item.setLrcPath(cursor.getString(cursor.getColumnIndex("lrc")));
        item.setTrack(cursor.getInt(cursor.getColumnIndex("track")));
        item.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        item.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        item.setRememberTime(cursor.getInt(cursor.getColumnIndex("start_time")));
        int fav = cursor.getColumnIndex("fav");
        // Without the fav column, as in a plain select of mediatbl, the item's favourite flag
        // keeps its default.
        if (fav != -1) {
            item.setFavorite(cursor.getInt(fav) == 1);
        }
        return item;
    }

    /**
     * Values for a new row; the folder is the parent of the path.
     */
    public static ContentValues toValues(MediaItem item) {
        ContentValues values = new ContentValues();
        values.put("o_id", item.getMediaId());
        // The title column is not null, so a missing title is stored as an empty string.
        values.put("title", item.getTitle() == null ? "" : item.getTitle());
        values.put("size", item.getSize());
        values.put("path", item.getPath());
        values.put("duration", item.getDuration());
        values.put("date", item.getDateModified());
        // For /sdcard/a.mp3 this stores /sdcard, the value that the folder set (-6) of
        // MediaItemsQuery matches by name.
        values.put("folder_path", new File(item.getPath()).getParent());
        values.put("type", item.getMediaType());
        // Only music rows (type 0) get the tag columns and only other rows get width and height;
        // the rest take the column defaults, such as track -1 or width 0. play_time, count, lrc
        // and start_time are never written, so a new row starts unplayed and with no lyrics.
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
            values.put("ringtone", item.isHidden() ? 1 : 0);
        }
        return values;
    }
}
