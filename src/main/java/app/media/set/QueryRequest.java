/*
 * Reads the whole library, or only its music rows, through MediaRows into a list of MediaItem; a
 * read-only query without arguments that runs without a transaction.
 */
package app.media.set;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import app.media.library.data.db.MediaRows;
import app.media.util.MediaUtils;
import app.media2.DbTask;

/**
 * Every library row as a MediaItem: music and video when includeVideo is true, music only
 * otherwise.
 */
public class QueryRequest implements DbTask {
    private boolean includeVideo;

    public QueryRequest(boolean includeVideo) {
        this.includeVideo = includeVideo;
    }

    @Override
    public Object execute(SQLiteDatabase database) {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Music is type 0. Without video the only filter is that type, so rows not marked
            // shown are still included, unlike SetListQuery with onlyShown.
            cursor = database.rawQuery(MediaRows.SELECT + (includeVideo ? "" : " where m.type = 0"), null);
            while (cursor != null && cursor.moveToNext()) {
                list.add(MediaRows.read(cursor));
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
