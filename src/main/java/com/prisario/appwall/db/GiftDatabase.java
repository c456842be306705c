/*
 * Opens the SQLite file that holds two tables keyed by package name. "gift" holds the app wall
 * together with its click and show counters, and "game_gift" holds the game wall. The single
 * DatabaseProxy is shared process-wide through getProxy. Each caller in this package acquires the
 * database from the proxy and releases it in a finally block. getProxy opens the file on first use
 * if init has not already done so.
 */
package com.prisario.appwall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.appwall.ServerUrls;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.database.DatabaseProxy;

/**
 * The app-wall database: the "gift" table (app wall, with the click and show counters) and the
 * "game_gift" table (game wall). Rows of both carry the list version they came with.
 */
public class GiftDatabase extends SQLiteOpenHelper {
    private static final String NAME = "appwall.db";
    private static final int VERSION = 1;
    /**
     * volatile so that a proxy created on one thread is seen fully built by the unsynchronized
     * null check on another.
     */
    private static volatile DatabaseProxy proxy;

    private GiftDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Opens the database once per process. Rows carry their list version, so the rows of one
     * service's version are told apart from another's whatever host answered.
     */
    public static void init(Context context, ServerUrls urls) {
        // Double-checked: the common path skips the lock, and the second check inside the lock
        // stops two threads from both creating a proxy.
        if (proxy == null) {
            synchronized (GiftDatabase.class) {
                if (proxy == null) {
                    proxy = new DatabaseProxy(new GiftDatabase(context.getApplicationContext()));
                }
            }
        }
    }

    /** Opened on first use when init has not run yet; null while the app is unknown. */
    static DatabaseProxy getProxy() {
        if (proxy == null) {
            Context context = ActivityLifecycleManager.getInstance().getApplication();
            if (context != null) {
                // No ServerUrls is available here, so null is passed.
                init(context, null);
            }
        }
        return proxy;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so each table holds at most one row per package, whatever
        // version that row carries.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (package TEXT PRIMARY KEY, version TEXT, title TEXT, description TEXT, "
                + "icon TEXT, poster TEXT, url TEXT, category TEXT, gift_key TEXT, position INTEGER DEFAULT 0, "
                + "clicked INTEGER DEFAULT 0, dialog INTEGER DEFAULT 0, interstitial INTEGER DEFAULT 0, "
                + "list INTEGER DEFAULT 0, rate INTEGER DEFAULT 0, sidebar INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS game_gift (package TEXT PRIMARY KEY, version TEXT, title TEXT, "
                + "description TEXT, icon TEXT, poster TEXT, url TEXT, category TEXT, gift_key TEXT, position INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops both tables, losing every stored gift and counter before
        // the tables are recreated empty.
        db.execSQL("DROP TABLE IF EXISTS gift");
        db.execSQL("DROP TABLE IF EXISTS game_gift");
        onCreate(db);
    }
}
