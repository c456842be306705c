package app.media.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

/**
 * Writes each set's sort value into its playlist row, raising any value below 1 to 1. Example: a
 * sort of 0 or -2 is stored as 1. MediaSetQuery orders playlists by this column ascending. Returns
 * true.
 */
public class UpdateSetOrder implements DbTask {
    private List sets;

    public UpdateSetOrder(List sets) {
        this.sets = sets;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        for (Object object : sets) {
            MediaSet mediaSet = (MediaSet) object;
            values.put("sort", Math.max(1, mediaSet.getSort()));
            database.update("playlist", values, "_id = ?", new String[]{mediaSet.getId() + ""});
            values.clear();
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
