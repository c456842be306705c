/*
 * Keeps the gift side's saved state in one SettingsStore and runs its blocking network work.
 * executeRequest and execute open an HttpURLConnection, let the request object set it up and parse
 * the answer, retry a failed gift request on its backup host and record the host that answered.
 * preloadImage moves image downloads onto the IO pool, and download writes each one, through a
 * temporary file, to the cache path that AdImageLoader reads.
 */
package com.prisario.adv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.ServerUrls;
import com.prisario.appwall.data.request.GiftRequest;
import com.prisario.appwall.util.CacheFiles;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;
import com.lb.library.http.HttpConnectionHandler;
import com.lb.library.pref.SettingsStore;
import com.lb.library.thread.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The gift side's saved state ("preference_appwall": version, intervals, last update and hosts
 * used, category rules) and its network work: requests and image downloads.
 */
public class AdvUtils {
    private static SettingsStore preferences;

    public static SettingsStore getPreferences() {
        // Double-checked creation: the lock is taken only while the store does not exist yet.
        if (preferences == null) {
            synchronized (AdvUtils.class) {
                if (preferences == null) {
                    preferences = new SettingsStore("preference_appwall");
                }
            }
        }
        return preferences;
    }

    /** When the gift version was last fetched, in ms since the epoch; 0 before the first time. */
    public static long getLastUpdateTime() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        // Also 0 while the application is unknown, so that state reads the same as no update yet.
        return shared == null ? 0 : shared.getLong("lastTime", 0);
    }

    /** The version of the stored gift list, or null. */
    public static String getGiftVersion() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        return shared == null ? null : shared.getString("version", null);
    }

    /** The game-wall host that answered last, or null. */
    public static String getLastGameUrl() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        return shared == null ? null : shared.getString("lastGameUrl", null);
    }

    /**
     * Runs a request on the calling (background) thread and returns its parsed answer, or null.
     * A gift request that fails on its first host is tried once on the backup host; the host
     * that answered is saved as "lastUrl" (app wall) or "lastGameUrl" (game wall).
     */
    public static Object executeRequest(HttpConnectionHandler request) {
        Object result = execute(request);
        // Retried once, and only for a gift request whose ServerUrls has a backup: swapPriority
        // makes the backup current, and the same request object runs again.
        if (result == null && request instanceof GiftRequest && ((GiftRequest) request).getServerUrls().hasBackup()) {
            ((GiftRequest) request).getServerUrls().swapPriority();
            result = execute(request);
        }
        if (result != null && request instanceof GiftRequest) {
            ServerUrls urls = ((GiftRequest) request).getServerUrls();
            String gameWallUrl = AppWall.getInstance().getConfig().getGameWallUrl();
            // An answer counts as game-wall when the configured game-wall URL contains the current
            // host URL as a substring; any other answer is saved under "lastUrl".
            boolean gameWall = gameWallUrl != null && gameWallUrl.contains(urls.getCurrentUrl());
            SharedPreferences shared = getPreferences().getSharedPreferences();
            if (shared != null) {
                shared.edit().putString(gameWall ? "lastGameUrl" : "lastUrl", urls.getCurrentUrl()).apply();
            }
        }
        return result;
    }

    private static Object execute(HttpConnectionHandler request) {
        String url = request.getUrl();
        // A request with no URL fails without touching the network.
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            request.prepareConnection(connection);
            return request.parseResponse(connection);
        } catch (Exception e) {
            LogUtil.logException("AdvUtils", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Downloads the image into the gift image cache on a background thread, unless it is there. */
    public static void preloadImage(final String url) {
        // The cache check runs on the calling thread; the download itself never blocks that
        // thread.
        if (url == null || FileUtil.fileExists(CacheFiles.getFilePath(url))) {
            return;
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(url, new File(CacheFiles.getFilePath(url)));
            }
        });
    }

    private static void download(String url, File file) {
        // Data goes first to a .tmp file beside the target and is renamed only after a complete
        // copy, so the cache path never holds a half-written image.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A non-200 answer leaves no file behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            temp.renameTo(file);
        } catch (Exception e) {
            LogUtil.logException("AdvUtils", e);
        } finally {
            // Deletes a partial temp file, or one the rename did not move; after a successful
            // rename there is nothing left to delete.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // A lookup that throws NameNotFoundException means the package is not installed; null
            // arguments give false as well.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
