/*
 * Writes error and info messages to Logcat only while the static enabled flag is true; it starts
 * false. inCompany is computed once, at class load, from whether a marker file exists in external
 * storage.
 */
package com.lb.library;

import android.os.Environment;
import android.util.Log;

import app.media.util.MediaUtils;

public class LogUtil {
    public static final boolean inCompany = FileUtil.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.devstudio/.isInCompany");
    public static boolean enabled;

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }

    }

    public static void logException(String tag, Throwable throwable) {
        if (enabled) {
            Log.e(tag, MediaUtils.getStackTraceString(throwable));
        }

    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }

    }

}
