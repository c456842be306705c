/*
 * Holds the row mapping and the version-filtered reads shared by the "gift" and "game_gift"
 * tables. fillValues and read cover only the shared columns. query also reads the counter columns,
 * but only for "gift". Each read acquires the database from GiftDatabase's proxy and always
 * releases it.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading and writing the columns that the gift and game-gift tables share.
 */
class GiftRows {
    /**
     * Writes only the shared columns; the counters are left to their defaults or to the caller,
     * and the install state is never stored.
     */
    static void fillValues(ContentValues values, GiftEntity entity) {
        values.put("package", entity.getPackageName());
        values.put("version", entity.getVersion());
        values.put("title", entity.getTitle());
        values.put("description", entity.getDescription());
        values.put("icon", entity.getIconUrl());
        values.put("poster", entity.getPosterUrl());
        values.put("url", entity.getTargetUrl());
        values.put("category", entity.getCategory());
        values.put("gift_key", entity.getKey());
        values.put("position", entity.getPosition());
    }

    /**
     * The counters and install state keep the entity's own defaults; query fills the counters
     * separately for the "gift" table.
     */
    static GiftEntity read(Cursor cursor) {
        GiftEntity entity = new GiftEntity();
        entity.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package")));
        entity.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
        entity.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        entity.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        entity.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
        entity.setPosterUrl(cursor.getString(cursor.getColumnIndexOrThrow("poster")));
        entity.setTargetUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        entity.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
        entity.setKey(cursor.getString(cursor.getColumnIndexOrThrow("gift_key")));
        entity.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
        return entity;
    }

    /**
     * Counts the rows stored under one version; an unopened database or any query error gives 0.
     */
    static int count(String table, String version) {
        if (GiftDatabase.getProxy() == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = GiftDatabase.getProxy().acquire();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE version = ?", new String[]{String.valueOf(version)});
            // COUNT(*) always returns one row, so moveToFirst failing would mean no result at all;
            // 0 covers that case.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path after acquire, including when the query throws, so each acquire
            // is matched by one release.
            GiftDatabase.getProxy().release();
        }
    }

    /**
     * Returns the rows of one version, ordered by their position column. The result is never null:
     * an unopened database or an error gives an empty list.
     */
    static List<GiftEntity> query(String table, String version) {
        List<GiftEntity> list = new ArrayList<>();
        if (GiftDatabase.getProxy() == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = GiftDatabase.getProxy().acquire();
            cursor = db.query(table, null, "version = ?", new String[]{String.valueOf(version)}, null, null, "position");
            while (cursor.moveToNext()) {
                GiftEntity entity = read(cursor);
                // Only the "gift" table has counter columns; reading them from "game_gift" would
                // make getColumnIndexOrThrow throw.
                if ("gift".equals(table)) {
                    entity.setClicked(cursor.getInt(cursor.getColumnIndexOrThrow("clicked")));
                    entity.setDialogShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("dialog")));
                    entity.setInterstitialShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("interstitial")));
                    entity.setListShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("list")));
                    entity.setRateShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("rate")));
                    entity.setSidebarShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("sidebar")));
                }
                list.add(entity);
            }
        } catch (Exception e) {
            // Drops entities read before the failure, so callers never receive a partial list.
            list.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            GiftDatabase.getProxy().release();
        }
        return list;
    }
}
