/*
 * Opens a prebuilt SQLite file that ships in the app's assets instead of building a schema. Before
 * either database getter returns a connection, copyDatabaseIfMissing places the asset at the
 * database path, and a failed copy makes the getter return null. onCreate and onUpgrade are empty,
 * so the tables come only from the copied file.
 */
package com.lb.country;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.media.util.MediaUtils;

import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CountryDbHelper extends SQLiteOpenHelper {

    private Context context;

    public CountryDbHelper(Context context) {
        // The file name matches the asset name and the path used in copyDatabaseIfMissing; if they
        // differ, the helper opens a file other than the copied one.
        super(context, "country_v2.db", null, 1);
        this.context = context;
    }

    // Copies the bundled database from assets on first use.
    private boolean copyDatabaseIfMissing() {
        File file = context.getDatabasePath("country_v2.db");
        if (!file.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getAssets().open("country_v2.db");
                out = new FileOutputStream(file);
                MediaUtils.copyStream(in, out, null, null);
                return true;
            } catch (Exception e) {
                LogUtil.logException("CountryDBHelper", e);
                // The output stream is closed and nulled before the delete so the file is released
                // and the finally block skips it.
                MediaUtils.closeQuietly(out);
                out = null;
                // Deleting the partial copy makes the next call retry from the asset instead of
                // opening a truncated database.
                file.delete();
                return false;
            } finally {
                MediaUtils.closeQuietly(in);
                MediaUtils.closeQuietly(out);
            }
        }
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        boolean exist = copyDatabaseIfMissing();
        return exist ? super.getReadableDatabase() : null;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        boolean exist = copyDatabaseIfMissing();
        return exist ? super.getWritableDatabase() : null;
    }
}
