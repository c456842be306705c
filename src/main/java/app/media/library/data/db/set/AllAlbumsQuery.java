/*
 * Reads every equalizer row in id order and turns each one into an Effect through
 * EffectQuery.readEffect; an empty table gives an empty list, never null.
 */
package app.media.library.data.db.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.equalizer.Effect;

import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Every equalizer preset in id order: the built-in ones first, then the user's.
 */
public class AllAlbumsQuery implements DbTask {

    @Override
    public Object execute(SQLiteDatabase database) {
        List<Effect> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from equalizer order by _id asc", null);
            // The null check covers a query that returned no cursor.
            while (cursor != null && cursor.moveToNext()) {
                list.add(EffectQuery.readEffect(cursor));
            }
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return list;
    }

    @Override
    public boolean needsTransaction() {
        // A single read, so no transaction is asked for.
        return false;
    }
}
