package app.media.library.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

/**
 * The one mapping between mediatbl columns and MediaItem fields, the same one UpdateMediaItems
 * and the legacy migration write: _id = category, o_id = parentId, path = name, size = duration,
 * duration = playOrder, album_id = size, year = bitrate, track = year, date = dateModified,
 * play_time = dateAdded, start_time = playlistIndex, lrc = coverPath, album_pic = path,
 * ringtone = hidden, count = trackCount, type = mediaType.
 */
public class MediaRows {

    /**
     * Rows of mediatbl as "m", with fav = 1 when the row is in the favourites of its kind
     * (playlist 1 for music, 3 for video).
     */
    public static final String SELECT = "select m.*, exists(select 1 from playlist_map f where f.m_id = m._id"
            + " and f.p_id = (case m.type when 0 then 1 else 3 end)) as fav from mediatbl m";

    public static MediaItem read(Cursor cursor) {
        MediaItem item = new MediaItem();
        item.setCategory(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setParentId(cursor.getInt(cursor.getColumnIndex("o_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setName(cursor.getString(cursor.getColumnIndex("path")));
        item.setDuration(cursor.getLong(cursor.getColumnIndex("size")));
        item.setPlayOrder(cursor.getInt(cursor.getColumnIndex("duration")));
        item.setDateModified(cursor.getLong(cursor.getColumnIndex("date")));
        item.setSize(cursor.getLong(cursor.getColumnIndex("album_id")));
        item.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
        item.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        item.setGenre(cursor.getString(cursor.getColumnIndex("genres")));
        item.setDateAdded(cursor.getLong(cursor.getColumnIndex("play_time")));
        item.setPath(cursor.getString(cursor.getColumnIndex("album_pic")));
        item.setBitrate(cursor.getInt(cursor.getColumnIndex("year")));
        item.setHidden(cursor.getInt(cursor.getColumnIndex("ringtone")) == 1);
        item.setTrackCount(cursor.getInt(cursor.getColumnIndex("count")));
        item.setMediaType(cursor.getInt(cursor.getColumnIndex("type")));
        item.setCoverPath(cursor.getString(cursor.getColumnIndex("lrc")));
        item.setYear(cursor.getInt(cursor.getColumnIndex("track")));
        item.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        item.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        item.setPlaylistIndex(cursor.getInt(cursor.getColumnIndex("start_time")));
        int fav = cursor.getColumnIndex("fav");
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
        values.put("o_id", item.getParentId());
        values.put("title", item.getTitle() == null ? "" : item.getTitle());
        values.put("size", item.getDuration());
        values.put("path", item.getName());
        values.put("duration", item.getPlayOrder());
        values.put("date", item.getDateModified());
        values.put("folder_path", new File(item.getName()).getParent());
        values.put("type", item.getMediaType());
        if (item.getMediaType() != 0) {
            values.put("width", item.getWidth());
            values.put("height", item.getHeight());
        } else {
            values.put("album_id", item.getSize());
            values.put("album", item.getAlbum());
            values.put("artist", item.getArtist());
            values.put("genres", item.getGenre());
            values.put("year", item.getBitrate());
            values.put("track", item.getYear());
            values.put("ringtone", item.isHidden() ? 1 : 0);
        }
        return values;
    }
}
