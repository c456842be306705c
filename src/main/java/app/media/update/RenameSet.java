/*
 * Renames the playlist row with the set's id and the given type. When setType is 0, it also
 * renames album_picture rows whose s_id is that id, keeping the name and id pair that
 * MediaSetQuery's default playlist join matches on. The two updates run without a transaction.
 */
package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaSet;

public class RenameSet implements DbTask {
    private MediaSet set;
    private int setType;

    public RenameSet(MediaSet set, int setType) {
        this.set = set;
        this.setType = setType;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("name", set.getName());
        database.update("playlist", values, "_id = ? and type = ? ", new String[]{set.getId() + "", setType + ""});
        if (setType == 0) {
            values.clear();
            values.put("s_name", set.getName());
            database.update("album_picture", values, "s_id = ?", new String[]{set.getId() + ""});
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
