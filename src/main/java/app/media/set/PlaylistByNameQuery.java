/*
 * Finds playlist rows with an exact name and type, binding both values, and maps each row to a
 * MediaSet that holds only its _id and name.
 */
package app.media.set;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

public class PlaylistByNameQuery extends SetQuery {

    private String name;
    private int type;

    @Override
    public Object readPlaylist(Cursor cursor) {
        MediaSet mediaSet = new MediaSet();
        mediaSet.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        mediaSet.setName(cursor.getString(cursor.getColumnIndex("name")));
        return mediaSet;
    }

    public PlaylistByNameQuery(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String[] getSelectionArgs() {
        // Must follow the placeholder order in getSql: name first, then type.
        return new String[]{name, String.valueOf(type)};
    }

    @Override
    public String getSql() {
        return "select * from playlist where name = ? and type = ?";
    }
}
