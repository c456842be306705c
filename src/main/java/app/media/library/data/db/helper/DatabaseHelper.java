/*
 * Creates and upgrades the app's SQLite database. SQLiteOpenHelper calls onCreate for a new file
 * and onUpgrade when the stored version is below DB_VERSION. Both end with createTables and seed,
 * which leave existing tables and rows untouched, so running them on any state gives the same
 * schema and the same built-in rows. Only an upgrade from version 1 first tries the legacy
 * migration, which is loaded by class name and removes the old tables only if it completes.
 */
package app.media.library.data.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.LogUtil;

import app.player.data.database.migration.LegacyDataMigration;
import app.player.data.database.migration.LegacyDatabase;

/**
 * The library database: media rows (mediatbl), playlists with their members (playlist,
 * playlist_map), custom set pictures (album_picture) and equalizer presets (equalizer). Version 1
 * was the earlier app's schema (musictbl, music_playlist, effect); upgrading from it copies that
 * data over through OldDatabaseMigration and drops the old tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements LegacyDatabase {

    private static final String DB_NAME = "music_player.db";
    /**
     * Raising this makes existing installs run onUpgrade the next time the database is opened.
     */
    private static final int DB_VERSION = 2;
    private static final String MIGRATION_CLASS = "com.prisario.music.reflect.OldDatabaseMigration";

    /**
     * Built-in presets, ids 1 to 23 in this order; band levels in millibels for bands 0 to 4.
     * User presets are inserted after them, so their ids are above 23.
     */
    private static final String[] PRESET_NAMES = {"Custom", "Bass", "Bass & Treble", "Classical",
            "Normal", "Dance", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "Electronic",
            "Acoustic", "Latin", "Lounge", "Piano", "R&B", "Small Speakers", "Spoken Word",
            "Treble Boost", "Vocal Boost", "Deep"};
    /**
     * Row i belongs to PRESET_NAMES[i]; seed reads both arrays by the same index and reads five
     * bands per row, so the two arrays must keep the same length and order.
     */
    private static final int[][] PRESET_BANDS = {{0, 0, 0, 0, 0}, {600, 400, 0, 0, 0},
            {500, 200, -200, 200, 500}, {500, 300, -200, 400, 400}, {300, 0, 0, 0, 300},
            {600, 0, 200, 400, 100}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}, {400, 100, 0, 200, 400}, {400, 200, 100, 300, 300},
            {300, 0, -100, 200, 400}, {-200, 100, 300, 100, 0}, {200, 100, 200, 300, 300},
            {500, 600, 100, -100, 300}, {500, 300, 100, 0, -200}, {-200, 0, 300, 300, -100},
            {0, 0, 0, 300, 600}, {-200, 0, 400, 300, 0}, {500, 300, 100, -100, -300}};

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        seed(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The migration creates mediatbl, album_picture, playlist_map and equalizer itself and
        // copies into them; createTables then adds whatever is still missing.
        if (oldVersion < 2) {
            migrateLegacyData(db);
        }
        createTables(db);
        seed(db);
    }

    private void createTables(SQLiteDatabase db) {
        // The unique path lets SaveMediaItemsTask skip files that are already stored; show
        // defaults to 1, so new rows are visible.
        db.execSQL("create table if not exists mediatbl (_id integer primary key autoincrement,o_id integer not null default 0 ,title text not null ,duration int not null ,size long ,path text unique not null ,date long ,album_id integer ,album text ,artist text ,genres text default 'Unknow' ,folder_path text ,play_time integer default 0,album_pic text,year integer,ringtone integer default 0,count integer default 0,type integer default 0,lrc text,lrc_offset integer default 0,lrc_position integer default 0,show integer default 1,track integer default -1,width integer default 0,height integer default 0,start_time integer default 0 )");
        db.execSQL("create table if not exists album_picture (_id integer primary key autoincrement ,s_id integer not null ,s_name integer not null ,s_pic text)");
        // unique(m_id, p_id) keeps an item once per playlist and turns repeated inserts from
        // CountItemsTask into skips.
        db.execSQL("create table if not exists playlist_map (_id integer primary key autoincrement ,m_id integer not null ,p_id integer not null ,sort integer default 0,unique(m_id, p_id))");
        // The unique name makes EffectNamedTask return false for a name that is already taken.
        db.execSQL("create table if not exists equalizer (_id integer primary key autoincrement ,name text unique not null ,b1 integer not null ,b2 integer not null ,b3 integer not null ,b4 integer not null ,b5 integer not null )");
        db.execSQL("create table if not exists playlist (_id integer primary key autoincrement ,name text not null ,type integer default 0 ,sort integer default 0)");
    }

    /**
     * Playlist 1 is the music favourites and 3 the video favourites (their names are shown from
     * R.string.favorite); id 2 stays unused, and autoincrement starts user playlists at 4. "or ignore" keeps rows
     * that already exist.
     */
    private void seed(SQLiteDatabase db) {
        db.execSQL("insert or ignore into playlist (_id, name, type, sort) values (1, 'favorite', 0, 0)");
        db.execSQL("insert or ignore into playlist (_id, name, type, sort) values (3, 'favorite', 1, 0)");
        ContentValues values = new ContentValues();
        for (int i = 0; i < PRESET_NAMES.length; i++) {
            values.clear();
            // The ids are fixed: Custom is 1 and Deep is 23. Conflicts are ignored, so a preset
            // already stored under its id or name is not overwritten on later upgrades.
            values.put("_id", i + 1);
            values.put("name", PRESET_NAMES[i]);
            for (int band = 0; band < 5; band++) {
                values.put("b" + (band + 1), PRESET_BANDS[i][band]);
            }
            db.insertWithOnConflict("equalizer", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private void migrateLegacyData(SQLiteDatabase db) {
        // No musictbl means there is no version 1 data, so there is nothing to migrate.
        if (!hasTable(db, "musictbl")) {
            return;
        }
        try {
            // The class must be on the classpath, have a no-argument constructor and implement
            // LegacyDataMigration; it receives this helper, so it can call deleteOldData.
            LegacyDataMigration migration = (LegacyDataMigration) Class.forName(MIGRATION_CLASS)
                    .getDeclaredConstructor().newInstance();
            migration.migrateDataFromOldDB(context, this, db);
            // Reached only when the migration returned normally.
            deleteOldData(db);
        } catch (Exception e) {
            // Any failure, including a missing class, is logged, and the upgrade goes on to
            // createTables with the old tables still in place.
            LogUtil.logException("DatabaseHelper", e);
        }
    }

    @Override
    public void deleteOldData(SQLiteDatabase db) {
        db.execSQL("drop table if exists musictbl");
        db.execSQL("drop table if exists music_playlist");
        db.execSQL("drop table if exists effect");
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            // True when sqlite_master has a table of that name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
