/*
 * Picks the SQL for the set's kind from its id. The fixed negative ids run MediaRows.SELECT with
 * their own filter and order, and every other id goes to queryPlaylist. Results from the fixed ids
 * pass a minimum duration check for music; playlist results skip that check but carry the
 * playlist_map row id as their index. Every branch filters by media type.
 */
package app.media.library.data.db.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

import app.media.library.data.db.MediaRows;
import app.media.util.MediaUtils;
import app.media2.DbTask;
import app.media3.SettingManager;

/**
 * The items of one set and media type. Set ids: -1 all, -2 recently played, -3 recently added,
 * -11 most played, -4 artist, -5 album, -6 folder and -8 genre (matched by the set's name); any
 * other id is a playlist, in its saved order, with each item's playlist_map row id as index.
 * Hidden folders (show = 0) are left out except when a folder itself is opened.
 */
public class MediaItemsQuery implements DbTask {
    private int mediaType;
    private MediaSet set;

    public MediaItemsQuery(int mediaType, MediaSet set) {
        this.mediaType = mediaType;
        this.set = set;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        String type = String.valueOf(mediaType);
        String sql;
        String[] args;
        // The set must not be null; artist, album, folder and genre sets match the set's name
        // exactly.
        switch (set.getId()) {
            case -1:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1";
                args = new String[]{type};
                break;
            case -2:
                // Returns only items that were ever played, most recent first, capped at 100; most
                // played (-11) likewise requires count > 0.
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 and m.play_time > 0 order by m.play_time desc limit 100";
                args = new String[]{type};
                break;
            case -3:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 order by m.date desc limit 100";
                args = new String[]{type};
                break;
            case -11:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 and m.count > 0 order by m.count desc limit 100";
                args = new String[]{type};
                break;
            case -4:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 and m.artist = ?";
                args = new String[]{type, set.getName()};
                break;
            case -5:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 and m.album = ?";
                args = new String[]{type, set.getName()};
                break;
            case -6:
                // Matches folder_path as MediaRows.toValues stored it, the parent of the path,
                // e.g. /sdcard for /sdcard/a.mp3.
                sql = MediaRows.SELECT + " where m.type = ? and m.folder_path = ?";
                args = new String[]{type, set.getName()};
                break;
            case -8:
                sql = MediaRows.SELECT + " where m.type = ? and m.show = 1 and m.genres = ?";
                args = new String[]{type, set.getName()};
                break;
            default:
                return queryPlaylist(database);
        }
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        // Songs shorter than the minimum duration of the music settings (seconds) are left out.
        int minDuration = SettingManager.getInstance().getMinDuration() * 1000;
        try {
            cursor = database.rawQuery(sql, args);
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = MediaRows.read(cursor);
                if (mediaType != 0 || item.getDuration() >= minDuration) {
                    list.add(item);
                }
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return list;
    }

    private List<MediaItem> queryPlaylist(SQLiteDatabase database) {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The inner SELECT already drops hidden rows and computes fav. The join keeps one row
            // per playlist_map entry, and x.type drops items of the other media type. Equal sort
            // values fall back to the order in which the map rows were inserted.
            cursor = database.rawQuery("select t._id as map_id, x.* from playlist_map t join (" + MediaRows.SELECT
                    + " where m.show = 1) x on x._id = t.m_id where t.p_id = ? and x.type = ? order by t.sort asc, t._id asc",
                    new String[]{String.valueOf(set.getId()), String.valueOf(mediaType)});
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = MediaRows.read(cursor);
                // The map row id identifies this entry within the playlist, not the media row.
                item.setIndex(cursor.getInt(cursor.getColumnIndex("map_id")));
                list.add(item);
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return list;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
