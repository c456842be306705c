/*
 * Picks the statement by set id: artist (-4), album (-5), folder (-6) and genre (-8) sets match
 * their name against a mediatbl column, and any other id is taken as a playlist id. SetQuery runs
 * the chosen statement and hands the first row to readPlaylist.
 */
package app.media.library.data.db.set;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media.set.SetQuery;

/**
 * The file path of the first track of a set, whose embedded picture serves as the set's artwork;
 * null when the set has no track.
 */
public class SetTitleQuery extends SetQuery {
    private MediaSet set;

    public SetTitleQuery(MediaSet set) {
        this.set = set;
    }

    @Override
    public String getSql() {
        // Each statement has exactly one placeholder, which getSelectionArgs fills through the
        // same switch; the two must change together.
        switch (set.getId()) {
            case -4:
                // Lowest _id first, so the earliest stored track wins.
                return "select path from mediatbl where artist = ? order by _id limit 1";
            case -5:
                return "select path from mediatbl where album = ? order by _id limit 1";
            case -6:
                return "select path from mediatbl where folder_path = ? order by _id limit 1";
            case -8:
                return "select path from mediatbl where genres = ? order by _id limit 1";
            default:
                // Playlists give their first member by the sort column, not by row id.
                return "select m.path from playlist_map t join mediatbl m on m._id = t.m_id where t.p_id = ? order by t.sort limit 1";
        }
    }

    @Override
    public String[] getSelectionArgs() {
        switch (set.getId()) {
            case -4:
            case -5:
            case -6:
            case -8:
                return new String[]{set.getName()};
            default:
                return new String[]{String.valueOf(set.getId())};
        }
    }

    @Override
    public Object readPlaylist(Cursor cursor) {
        return cursor.getString(0);
    }
}
