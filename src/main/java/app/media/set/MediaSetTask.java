/*
 * A template for set queries: subclasses supply getSql and, when it has placeholders,
 * getSelectionArgs; execute runs the statement, calls readSet on each row and returns the list,
 * empty when nothing matched. Subclasses extend readSet by calling it first and then filling more
 * fields.
 */
package app.media.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Runs getSql() with getSelectionArgs() and reads every row into a MediaSet. The queries name
 * their columns s_id, s_name, s_m_count, s_album_id, s_album_path, album_count, s_year and s_date.
 */
public abstract class MediaSetTask implements DbTask {

    public abstract String getSql();

    /**
     * null means the statement has no placeholders.
     */
    public String[] getSelectionArgs() {
        return null;
    }

    public MediaSet readSet(Cursor cursor) {
        // The set's type and description stay unset here; subclasses that need them fill them in.
        MediaSet mediaSet = new MediaSet();
        // getColumnIndex gives -1 for a column the query does not name, and reading index -1
        // fails, so every query must alias all eight columns, even when a value is a constant.
        mediaSet.setId(cursor.getInt(cursor.getColumnIndex("s_id")));
        mediaSet.setName(cursor.getString(cursor.getColumnIndex("s_name")));
        mediaSet.setMusicCount(cursor.getInt(cursor.getColumnIndex("s_m_count")));
        mediaSet.setAlbumId(cursor.getLong(cursor.getColumnIndex("s_album_id")));
        mediaSet.setAlbumNetPath(cursor.getString(cursor.getColumnIndex("s_album_path")));
        mediaSet.setAlbumCount(cursor.getInt(cursor.getColumnIndex("album_count")));
        mediaSet.setYear(cursor.getInt(cursor.getColumnIndex("s_year")));
        mediaSet.setDate(cursor.getLong(cursor.getColumnIndex("s_date")));
        return mediaSet;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        List<MediaSet> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(getSql(), getSelectionArgs());
            while (cursor != null && cursor.moveToNext()) {
                list.add(readSet(cursor));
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
