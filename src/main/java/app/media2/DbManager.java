/*
 * Shares one SQLite connection across database tasks by reference counting. openDatabase opens the
 * helper's database for the first concurrent user, and close shuts it when the count returns to
 * zero, so each openDatabase must be paired with exactly one close. execute does that pairing
 * around a DbTask, adds a transaction when the task asks, and logs any exception, so a failed task
 * shows up only as a null value in its result.
 */
package app.media2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.media.util.MediaUtils;
import app.media.library.data.db.helper.DatabaseHelper;

import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

class DbManager {
    private static DbManager instance;
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;
    // Reference count of open users; the database is closed when it drops to zero.
    private AtomicInteger openCount = new AtomicInteger();

    private DbManager() {
        // The helper is built once, from the application object returned by
        // ActivityLifecycleManager.
        dbHelper = new DatabaseHelper(ActivityLifecycleManager.getInstance().getApplication());
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public synchronized void close() {
        // Only the call that brings the count to zero closes the database; earlier calls just
        // decrement.
        if (openCount.decrementAndGet() == 0) {
            try {
                if (database != null) {
                    database.close();
                }
            } catch (Exception e) {
                LogUtil.logException("DBManager", e);
            }
        }
    }

    /**
     * The value stays null when opening or the task throws, and the close in finally keeps the
     * count balanced in either case.
     */
    public DbResult execute(DbTask task) {
        DbResult result = new DbResult();
        SQLiteDatabase database = null;
        Object value = null;
        try {
            database = openDatabase();
            // needsTransaction is asked three times per run, so a task must give the same answer
            // each time for begin, success and end to pair up.
            if (task.needsTransaction()) {
                database.beginTransaction();
            }
            value = task.execute(database);
            if (task.needsTransaction()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            LogUtil.logException("DBManager", e);
        } finally {
            if (task.needsTransaction()) {
                MediaUtils.endTransactionIfNeeded(database);
            }
            close();
        }

        result.setValue(value);
        return result;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first user opens the database; if the writable open throws, the readable one is
        // used instead and later users share it.
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                database = dbHelper.getReadableDatabase();
                LogUtil.logException("DBManager", e);
            }
        }
        return database;
    }
}
