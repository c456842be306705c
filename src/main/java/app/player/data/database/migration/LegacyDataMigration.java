package app.player.data.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Copies the data of the earlier version's tables into the current schema, inside db.
 */
public interface LegacyDataMigration {
    void migrateDataFromOldDB(Context context, LegacyDatabase legacyDatabase, SQLiteDatabase db);
}
