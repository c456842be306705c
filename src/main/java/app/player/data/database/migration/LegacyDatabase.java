package app.player.data.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database that still holds the tables of the earlier version; handed to a
 * LegacyDataMigration, and asked to drop those tables once their data is copied.
 */
public interface LegacyDatabase {
    void deleteOldData(SQLiteDatabase db);
}
