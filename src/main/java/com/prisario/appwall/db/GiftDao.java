/*
 * Stores and reads the app-wall gifts in the "gift" table through a single shared instance. Writes
 * run in one transaction per call, and exceptions are logged rather than thrown. insertGifts can
 * carry each package's click and show counters over to a new list. queryGifts reads one version in
 * position order and adds the install state. updateGifts leaves it to a RecordMapper to say which
 * columns and row change.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.GiftEntity;
import com.lb.library.LogUtil;
import com.lb.library.RecordMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wall gifts in the "gift" table. Every call does nothing (or returns nothing) while the
 * database cannot be opened.
 */
public class GiftDao {
    private static final GiftDao INSTANCE = new GiftDao();
    /**
     * Names of the per-gift counter columns; insertGifts copies exactly these when keepCounter is
     * set.
     */
    private static final String[] COUNTERS = {"clicked", "dialog", "interstitial", "list", "rate", "sidebar"};

    private GiftDao() {
    }

    public static GiftDao getInstance() {
        return INSTANCE;
    }

    public int countGifts(String version) {
        return GiftRows.count("gift", version);
    }

    /**
     * Stores a new gift list.
     *
     * @param clearOld    drop the gifts that are not in the list (older versions)
     * @param keepCounter keep the click and show counters of gifts already stored
     */
    public void insertGifts(List<GiftEntity> gifts, boolean clearOld, boolean keepCounter) {
        if (GiftDatabase.getProxy() == null || gifts == null) {
            return;
        }
        try {
            SQLiteDatabase db = GiftDatabase.getProxy().acquire();
            Map<String, ContentValues> counters = new HashMap<>();
            // The counters are read before the transaction and the optional delete, so they
            // survive even when clearOld wipes the table. They are keyed by package, and packages
            // missing from the new list are dropped.
            if (keepCounter) {
                Cursor cursor = db.query("gift", null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        for (String column : COUNTERS) {
                            values.put(column, cursor.getInt(cursor.getColumnIndexOrThrow(column)));
                        }
                        counters.put(cursor.getString(cursor.getColumnIndexOrThrow("package")), values);
                    }
                } finally {
                    cursor.close();
                }
            }
            db.beginTransaction();
            try {
                if (clearOld) {
                    // Without clearOld, stored gifts missing from the new list stay in the table
                    // under their old version.
                    db.delete("gift", null, null);
                }
                for (GiftEntity entity : gifts) {
                    ContentValues values = new ContentValues();
                    GiftRows.fillValues(values, entity);
                    ContentValues kept = counters.get(entity.getPackageName());
                    // The stored counters overwrite the values the entity brought. If stored "p"
                    // has clicked 3, the new row for "p" keeps clicked 3.
                    if (kept != null) {
                        values.putAll(kept);
                    }
                    // REPLACE deletes the old row of the same package and inserts a fresh one, so
                    // columns left out of values fall back to their DEFAULT 0. Without
                    // keepCounter, an already stored gift therefore has its counters reset.
                    db.insertWithOnConflict("gift", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.logException("GiftDao", e);
        } finally {
            GiftDatabase.getProxy().release();
        }
    }

    /**
     * The gifts of a version in list order, with their counters and whether each app is
     * installed on this device.
     */
    public List<GiftEntity> queryGifts(Context context, String version) {
        List<GiftEntity> gifts = GiftRows.query("gift", version);
        for (GiftEntity entity : gifts) {
            // The install state has no column; it is worked out again for every gift on every
            // query.
            entity.setInstalled(AdvUtils.isAppInstalled(context, entity.getPackageName()));
        }
        return gifts;
    }

    public void updateGift(GiftEntity entity, RecordMapper mapper) {
        if (entity == null) {
            return;
        }
        updateGifts(java.util.Collections.singletonList(entity), mapper);
    }

    public void updateGifts(List gifts, RecordMapper mapper) {
        if (GiftDatabase.getProxy() == null || gifts == null) {
            return;
        }
        try {
            SQLiteDatabase db = GiftDatabase.getProxy().acquire();
            db.beginTransaction();
            try {
                for (Object item : gifts) {
                    ContentValues values = new ContentValues();
                    mapper.fillValues(values, item);
                    // An update only changes rows that already exist: a record whose id matches no
                    // row changes nothing, and no row is inserted.
                    db.update(mapper.getTableName(), values, mapper.getIdSelection(item), mapper.getIdArgs(item));
                }
                // Reached only when every record was written, so a failure on any record rolls
                // back the whole batch.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.logException("GiftDao", e);
        } finally {
            GiftDatabase.getProxy().release();
        }
    }
}
