/*
 * Sets album_pic on the mediatbl row with the given id. Returns true even when no row matches, so
 * callers cannot tell whether anything changed.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

public class SetAlbumPicture implements DbTask {
    private int mediaId;
    private String picturePath;

    public SetAlbumPicture(int mediaId, String picturePath) {
        this.mediaId = mediaId;
        this.picturePath = picturePath;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("album_pic", picturePath);
        database.update("mediatbl", values, "_id = ?", new String[]{mediaId + ""});
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
