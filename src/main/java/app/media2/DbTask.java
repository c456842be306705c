/*
 * A unit of database work; needsTransaction decides whether DbManager wraps it in a transaction.
 */
package app.media2;

import android.database.sqlite.SQLiteDatabase;

public interface DbTask {
    Object execute(SQLiteDatabase database);

    boolean needsTransaction();
}
