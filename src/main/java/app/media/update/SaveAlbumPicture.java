/*
 * Stores a picture path for the album_picture entry keyed by set id and name. It updates first and
 * inserts only when no row matched and the path is non-empty. So an empty or null path can clear
 * an existing entry but never creates one.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.media2.DbTask;

public class SaveAlbumPicture implements DbTask {
    private String picturePath;
    private int setId;
    private String setName;

    public SaveAlbumPicture(int setId, String setName, String picturePath) {
        this.setId = setId;
        this.setName = setName;
        this.picturePath = picturePath;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("s_pic", picturePath);
        int updateNumber = database.update("album_picture", contentValues, "s_id = ? and s_name = ?", new String[]{String.valueOf(setId), setName});
        if (updateNumber <= 0 && !TextUtils.isEmpty(picturePath)) {
            // The s_pic value put earlier stays in contentValues, so the insert writes all three
            // columns.
            contentValues.put("s_id", setId);
            contentValues.put("s_name", setName);
            database.insert("album_picture", null, contentValues);
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
