/*
 * Reads every mediatbl row of one media type through MediaRows into a list of MediaItem, keeping
 * only rows marked shown when onlyShown is set; a read-only task that needs no transaction.
 */
package app.media.library.data.db.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import app.media.library.data.db.MediaRows;
import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Every stored item of one media type, unsorted; with onlyShown, items of hidden folders are left
 * out.
 */
public class SetListQuery implements DbTask {
    private int mediaType;
    private boolean onlyShown;

    public SetListQuery(int mediaType, boolean onlyShown) {
        this.mediaType = mediaType;
        this.onlyShown = onlyShown;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The where clause is appended to MediaRows.SELECT and names the alias m, so that
            // select must alias the media table as m and carry no where clause of its own.
            cursor = database.rawQuery(MediaRows.SELECT + " where m.type = ?" + (onlyShown ? " and m.show = 1" : ""),
                    new String[]{String.valueOf(mediaType)});
            while (cursor != null && cursor.moveToNext()) {
                list.add(MediaRows.read(cursor));
            }
        } finally {
            // Closed in finally so that a failing read does not leak the cursor.
            MediaUtils.closeCursor(cursor);
        }
        return list;
    }

    @Override
    public boolean needsTransaction() {
        return false;
    }
}
