/*
 * Writes the game-wall gift list into the "game_gift" table, always swapping the whole table, and
 * counts the stored rows of one version through GiftRows.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;
import com.lb.library.LogUtil;

import java.util.List;

/**
 * Access to the "game_gift" table for the game-wall DAO.
 */
public class GameGiftTable {
    public static int count(String version) {
        return GiftRows.count("game_gift", version);
    }

    public static void replaceAll(List<GiftEntity> gifts) {
        if (GiftDatabase.getProxy() == null || gifts == null) {
            return;
        }
        try {
            SQLiteDatabase db = GiftDatabase.getProxy().acquire();
            db.beginTransaction();
            try {
                // The delete and the inserts share one transaction: if any insert throws, the
                // success mark is never set, the transaction rolls back and the old rows stay.
                db.delete("game_gift", null, null);
                for (GiftEntity entity : gifts) {
                    ContentValues values = new ContentValues();
                    GiftRows.fillValues(values, entity);
                    // package is the primary key, so if the list names the same package twice, the
                    // later entry replaces the earlier one.
                    db.insertWithOnConflict("game_gift", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Failures are logged, never thrown, so callers cannot tell a failed write from a
            // successful one.
            LogUtil.logException("GameGiftTable", e);
        } finally {
            GiftDatabase.getProxy().release();
        }
    }
}
