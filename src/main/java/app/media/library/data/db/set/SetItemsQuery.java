/*
 * Lists one artist's albums of one media type as MediaSet rows; MediaSetTask runs getSql with
 * getSelectionArgs and calls readSet on each row, and readSet here adds the media type and the
 * artist.
 */
package app.media.library.data.db.set;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media.set.MediaSetTask;

/**
 * The albums of one artist, as album sets (id -5) of that media type, with their artwork.
 */
public class SetItemsQuery extends MediaSetTask {
    private int mediaType;
    private String artist;

    public SetItemsQuery(int mediaType, String artist) {
        this.mediaType = mediaType;
        this.artist = artist;
    }

    @Override
    public String getSql() {
        // Only rows with show = 1 count; the left join keeps albums that have no stored picture,
        // whose path then reads null, and album_count is always 0.
        return "select ? as s_id, album as s_name, artist as artist, count(mediatbl._id) as s_m_count, max(album_id) as s_album_id, a.s_pic as s_album_path, 0 as album_count, max(year) as s_year, max(date) as s_date "
                + "from mediatbl left join album_picture a on album = a.s_name and a.s_id = ? where type = ? and show = 1 and artist = ? group by album";
    }

    @Override
    public String[] getSelectionArgs() {
        // Order follows the placeholders: the constant s_id, the picture join's s_id, the type,
        // then the artist.
        return new String[]{String.valueOf(-5), String.valueOf(-5), String.valueOf(mediaType), artist};
    }

    @Override
    public MediaSet readSet(Cursor cursor) {
        MediaSet mediaSet = super.readSet(cursor);
        mediaSet.setType(mediaType);
        mediaSet.setDescription(cursor.getString(cursor.getColumnIndex("artist")));
        return mediaSet;
    }
}
