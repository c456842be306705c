/*
 * Builds one SQL query and its bound arguments in the constructor, picked by groupType and
 * category, and turns each result row into a MediaSet. Every query returns the shared aliases
 * s_id, s_name, s_m_count, s_album_id, s_album_path, album_count, s_year and s_date. readSet hands
 * the cursor to the parent's readSet and then reads extra columns only in the cases whose query
 * has them. When groupType is 1, the queries group media by folder or list playlists. Otherwise
 * they group by genre, folder, album or artist, or list playlists, and take the picture from
 * album_picture rows whose s_id matches the group's constant. getSql and getSelectionArgs return
 * what the constructor stored, so a query is fixed once the object is built.
 */
package app.media.set;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.FileUtil;

import app.media3.SettingManager;

import video.player.hd.videoplayer.R;

public class MediaSetQuery extends MediaSetTask {
    /**
     * Set once by the constructor; its ? placeholders must match sqlArgs in count and in text
     * order.
     */
    private String sql;
    private String[] sqlArgs;
    /**
     * Kept so readSet knows whether the row carries the s_show column, which only the case-4 query
     * selects.
     */
    private int category;
    /**
     * Bound as mediatbl.type or playlist.type in every query, and copied onto each MediaSet by
     * readSet.
     */
    private int groupType;

    public MediaSetQuery(int groupType, int category) {
        this.groupType = groupType;
        this.category = category;
        if (groupType == 1) {
            switch (category) {
                // One row per playlist of this type. The left joins keep empty playlists, and
                // count(t.p_id) counts only matched map rows, so an empty playlist gives 0.
                // album_id and path are bare columns, so SQLite takes them from one of the grouped
                // media rows.
                case -16:
                    sql = "select playlist.[_id] as s_id, playlist.[name] as s_name, " +
                            "count(t.[p_id]) as s_m_count, m.[album_id] as s_album_id, " +
                            "m.[path] as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date from playlist " +
                            "left join playlist_map t on playlist.[_id]=t.[p_id] " +
                            "left join mediatbl m on m.[_id] = t.[m_id] " +
                            "where playlist.type = ?" +
                            "group by playlist.[_id] order by playlist.[sort] asc";
                    sqlArgs = new String[]{String.valueOf(groupType)};
                    break;
                // The minimum size is pasted into the SQL text, not bound. Example: a folder with
                // three items, one of them shown, gives s_show 1, and readSet marks it selected
                // only when s_show is 0.
                case 4:
                    // all folders; s_show tells whether any item of the folder is shown
                    sql = "select ? as s_id, folder_path as s_name, count(_id) as s_m_count, " +
                            "max(album_id) as s_album_id, path as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date , " +
                            "sum(show) as s_show  from mediatbl where type = ? " +
                            (groupType != 0 ? " and mediatbl.size > " + SettingManager.getInstance().getMinSize() : "")
                            + " group by folder_path";
                    // The first value fills the s_id placeholder, so every folder row has id -6
                    // and readSet takes its folder branch; the second fills type.
                    sqlArgs = new String[]{String.valueOf(-6), String.valueOf(this.groupType)};
                    break;
                // Only rows with show = 0 are counted, so a folder with both shown and hidden
                // items appears with its hidden count only. The size filter applies here with no
                // groupType check.
                case 5:
                    // hidden folders only
                    sql = "select ? as s_id, folder_path as s_name, count(_id) as s_m_count, " +
                            "max(album_id) as s_album_id, path as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date " +
                            "from mediatbl where type = ? " +
                            " and mediatbl.size > " + SettingManager.getInstance().getMinSize() +
                            " and show = 0 group by folder_path";
                    sqlArgs = new String[]{String.valueOf(-6), String.valueOf(this.groupType)};
                    break;
                // Counts only shown rows (show = 1), so a fully hidden folder does not appear.
                default:
                    sql = "select ? as s_id, folder_path as s_name, count(_id) as s_m_count, " +
                            "max(album_id) as s_album_id, path as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date " +
                            "from mediatbl where type = ? " +
                            (groupType != 0 ? " and mediatbl.size > " + SettingManager.getInstance().getMinSize() : "")
                            + " and show = 1 group by folder_path";
                    sqlArgs = new String[]{String.valueOf(-6), String.valueOf(this.groupType)};
                    break;
            }
        } else {
            switch (category) {
                // Groups shown media by genre and takes the picture from the album_picture row
                // whose s_name is the genre and whose s_id is -8. A genre with no such row gets a
                // null s_album_path.
                case -8:
                    sql = "select ? as s_id, genres as s_name, count(mediatbl._id) as s_m_count, " +
                            "max(album_id) as s_album_id, a.s_pic as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date " +
                            "from mediatbl left join album_picture a on mediatbl.genres = a.s_name and a.s_id = ? " +
                            "where mediatbl.type = ? and mediatbl.show = 1 group by mediatbl.genres";
                    // The values follow the placeholders in text order: the selected s_id, the
                    // join's a.s_id, then mediatbl.type.
                    sqlArgs = new String[]{String.valueOf(-8), String.valueOf(-8), String.valueOf(this.groupType)};
                    break;
                // Same as the genre case but keyed on folder_path, with -6 as both the row id and
                // the album_picture s_id.
                case -6:
                    sql = "select ? as s_id, folder_path as s_name, count(mediatbl._id) as s_m_count, " +
                            "max(album_id) as s_album_id, a.s_pic as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date " +
                            "from mediatbl left join album_picture a on mediatbl.folder_path = a.s_name and a.s_id = ? " +
                            "where mediatbl.type = ? and mediatbl.show = 1 group by mediatbl.folder_path";
                    sqlArgs = new String[]{String.valueOf(-6), String.valueOf(-6), String.valueOf(this.groupType)};
                    break;
                // Also selects artist, which readSet uses as the description. Year and date are
                // the largest values among the album's shown rows.
                case -5:
                    sql = "select ? as s_id, album as s_name, artist as artist, count(mediatbl._id) as s_m_count, max(album_id) as s_album_id, a.s_pic as s_album_path, 0 as album_count, max(year) as s_year, max(date) as s_date " +
                            "from mediatbl left join album_picture a on album = a.s_name and a.s_id = ? where type = ? and show = 1 group by album";
                    sqlArgs = new String[]{String.valueOf(-5), String.valueOf(-5), String.valueOf(this.groupType)};
                    break;
                // The inner query gives one row per artist/album pair with its track count and
                // highest album_id. The outer query sums and counts those rows per artist.
                // Example: two albums of 3 and 4 tracks give s_m_count 7 and album_count 2.
                case -4:
                    sql = "select ? as s_id, artist as s_name, " +
                            "sum(c_id) as s_m_count, " +
                            "max(a_id) as s_album_id, a.s_pic as s_album_path, " +
                            "count(album) as album_count, 0 as s_year, 0 as s_date from (" +
                            "select artist, album, count(mediatbl._id) c_id, max(album_id) a_id from mediatbl " +
                            "where mediatbl.type = ? and mediatbl.[show] = 1 group by artist, album) as artisttbl " +
                            "left join album_picture a on artisttbl.artist = a.s_name and a.s_id = ? group by artisttbl.artist";
                    // The order differs from the other cases because the type placeholder sits in
                    // the inner query, before the join's s_id.
                    sqlArgs = new String[]{String.valueOf(-4), String.valueOf(this.groupType), String.valueOf(-4)};
                    break;
                // Lists playlists as in case -16, but the picture comes from album_picture matched
                // on both the playlist name and its _id.
                default:
                    sql = "select playlist.[_id] as s_id, playlist.[name] as s_name, " +
                            "count(t.[p_id]) as s_m_count, m.[album_id] as s_album_id, " +
                            "a.[s_pic] as s_album_path, 0 as album_count, 0 as s_year, 0 as s_date from playlist " +
                            "left join playlist_map t on playlist.[_id]=t.[p_id] " +
                            "left join mediatbl m on m.[_id] = t.[m_id] " +
                            "left join album_picture a on playlist.name = a.s_name and playlist._id  = a.s_id " +
                            "where playlist.type = ?" +
                            "group by playlist.[_id] order by playlist.[sort] asc";
                    sqlArgs = new String[]{String.valueOf(groupType)};
                    break;
            }
        }
    }

    @Override
    public String[] getSelectionArgs() {
        return sqlArgs;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public MediaSet readSet(Cursor cursor) {
        // The parent fills the shared fields; the lines below only add to or override them.
        MediaSet mediaSet = super.readSet(cursor);
        mediaSet.setType(groupType);
        // Guarded because s_show exists only in the case-4 result; in any other query
        // getColumnIndex would not find it.
        if (category == 4) {
            mediaSet.setSelected(cursor.getInt(cursor.getColumnIndex("s_show")) == 0);
        }
        // Folder rows carry s_id -6; their description is FileUtil.getFileName of the folder path
        // held in the name.
        if (mediaSet.getId() == -6) {
            mediaSet.setDescription(FileUtil.getFileName(mediaSet.getName()));
        } else if (mediaSet.getId() == 1 || mediaSet.getId() == 3) {
            mediaSet.setName(ActivityLifecycleManager.getInstance().getApplication().getString(R.string.favorite));
        } else if (mediaSet.getId() == -5) {
            mediaSet.setDescription(cursor.getString(cursor.getColumnIndex("artist")));
        }
        return mediaSet;
    }
}
