/*
 * Deletes album_picture rows whose owner is gone: artist, album and folder entries (s_id -4, -5,
 * -6) whose s_name no longer appears in the matching mediatbl column, and positive-s_id entries
 * with no playlist of that _id. All matching ids are collected and every cursor is closed before
 * any delete runs. Always returns true.
 */
package app.media.update;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media2.DbTask;
import app.media.util.MediaUtils;

import java.util.ArrayList;

public class PurgeOrphanArtwork implements DbTask {
    @Override
    public Object execute(SQLiteDatabase database) {
        ArrayList<Integer> purgeId = new ArrayList<>();
        String sql[] = {"select [_id] from album_picture where [s_id] = -4 and [s_name] not in (select [artist] from mediatbl)"
                , "select [_id] from album_picture where [s_id] = -5 and [s_name] not in (select [album] from mediatbl)"
                , "select [_id] from album_picture where [s_id] = -6 and [s_name] not in (select [folder_path] from mediatbl)"
                , "select [_id] from album_picture where [s_id] > 0 and [s_id] not in (select [_id] from playlist)",};
        for (String s : sql) {
            Cursor cursor = database.rawQuery(s, null);
            // A null cursor is treated as no matches. Each query covers a different s_id range, so
            // an id is collected at most once.
            while (cursor != null && cursor.moveToNext()) {
                purgeId.add(cursor.getInt(0));
            }
            MediaUtils.closeCursorAndDatabase(cursor, null);
        }
        for (Integer integer : purgeId) {
            database.execSQL("delete from album_picture where [_id] = " + integer);
        }
        return true;
    }

    @Override
    public boolean needsTransaction() {
        return true;
    }
}
