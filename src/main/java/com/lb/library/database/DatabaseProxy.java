/*
 * Shares one SQLiteDatabase among callers through a reference count guarded by a lock. The first
 * acquire opens the database from the helper, and later acquires return the same instance. The
 * release that brings the count back to zero closes it, so every acquire needs exactly one
 * matching release.
 */
package com.lb.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A database proxy class for simply manipulation of {@link SQLiteDatabase}.
 * <p />
 * When SQLiteDatabase needed, call {@link #acquire()} to retrieve it. After calling, use {@link #release()} if i no longer
 * needed.
 */
public class DatabaseProxy {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private final Object lock = new Object();
    /**
     * Counts outstanding acquires; it is only read and changed inside the lock.
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * @param helper The helper class for opening {@link SQLiteDatabase}.
     */
    public DatabaseProxy(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Release {@link SQLiteDatabase}. If the ref count is not 0, it will not release real {@link SQLiteDatabase}.
     */
    public void release() {
        synchronized (lock) {
            // Only the last holder closes the database. A failure during close is logged rather
            // than thrown.
            if (refCount.decrementAndGet() == 0) {
                try {
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception e) {
                    LogUtil.logException("DatabaseProxy", e);
                }
            }
        }
    }

    /**
     * Acquire {@link SQLiteDatabase}. Notice, do not forget to use {@link #release()} after.
     */
    public SQLiteDatabase acquire() {
        synchronized (lock) {
            // The database is opened only when the count goes from 0 to 1, so one that release has
            // closed is reopened on the next acquire.
            if (refCount.incrementAndGet() == 1) {
                try {
                    // if failed to get writable database, try to get readable database
                    database = helper.getWritableDatabase();
                } catch (Exception e) {
                    // If opening for writing throws, a readable handle is used instead, so callers
                    // may get a database they cannot write to.
                    database = helper.getReadableDatabase();
                }
            }
            return database;
        }
    }
}
