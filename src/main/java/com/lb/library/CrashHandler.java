/*
 * Installs itself as the process-wide default handler for uncaught exceptions. When enabled, it
 * writes the stack trace to a timestamped text file under the public Documents folder, then kills
 * the process. getInstance lazily creates one shared instance. init must run first to capture the
 * application context and the enabled flag; without it, uncaughtException writes nothing and only
 * ends the process. Below Android R the file is created and written directly. From R on, it is
 * inserted through MediaStore as a pending entry, filled through a stream, then published.
 */
package com.lb.library;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import app.media.util.MediaUtils;

/**
 * 错误日志记录
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CrashHandler instance = null;
    private Context context;
    private boolean enabled;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * enabled is copied once from LogUtil.inCompany, so a marker file created later has no effect
     * until init runs again. The application context is kept instead of the caller's, so no
     * Activity is held for the life of the process.
     */
    public void init(Context context) {
        enabled = LogUtil.inCompany;
        this.context = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Every path through this method ends the process, and no previously installed handler is
     * called.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //保存报错日志
        if (enabled && e != null) {
            String info = MediaUtils.getStackTraceString(e);
            Context context = this.context;
            if (context != null && info != null) {
                // Example: for package com.example, a crash gives
                // <Documents>/com.example/error/Crash_yyyy_MM_dd_HH_mm_ss.txt. Names have
                // one-second resolution, so two crashes in the same second share a name, and on
                // older releases the second replaces the first.
                final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .getAbsolutePath() + "/" + context.getPackageName() + "/error/";
                long time = System.currentTimeMillis();
                String name = "Crash_" + TimeUtil.formatDate(time, "yyyy_MM_dd_HH_mm_ss");
                File f = new File(dirPath, name + ".txt");
                String path = f.getAbsolutePath();
                // createFile with forceCreate true deletes any existing file of that name and
                // creates missing parent folders before the stack trace is written.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    FileUtil.createFile(path, true);
                    MediaUtils.writeStringToFile(info, f, false);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, name);
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
                    // getRelativeDirPath returns its input unchanged when the path is outside
                    // external storage or sits directly in its root. In that case nothing is
                    // written, because MediaStore needs a relative folder such as
                    // Documents/com.example/error.
                    String value = FileUtil.getRelativeDirPath(path);
                    if (!CommonUtil.objectEquals(path, value)) {
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, value);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                        values.put(MediaStore.MediaColumns.SIZE, info.length());
                        values.put(MediaStore.MediaColumns.DATE_ADDED, time);
                        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
                        values.put(MediaStore.MediaColumns.DATE_EXPIRES, time + 24 * 60 * 60 * 1000);
                        // The entry starts as pending, which hides it from other apps while it is
                        // written, with an expiry 86,400,000 ms (one day) after the crash time.
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        ContentResolver contentResolver = context.getContentResolver();
                        Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
                        if (uri != null) {
                            byte[] data = info.getBytes();
                            OutputStream os = null;
                            ByteArrayInputStream is = null;
                            try {
                                os = contentResolver.openOutputStream(uri);
                                is = new ByteArrayInputStream(data);
                                MediaUtils.copyStream(is, os, null, null);
                            } catch (IOException ex) {
                                LogUtil.logException("IOUtil", ex);
                            } finally {
                                MediaUtils.closeQuietly(is);
                                MediaUtils.closeQuietly(os);
                            }
                            // Clearing the pending flag and the expiry publishes the entry. This
                            // update runs even when the copy above failed, so an incomplete file
                            // can become visible.
                            values.clear();
                            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                            contentResolver.update(uri, values, null, null);
                        }
                    }
                }
            }
        }
        // Reached whether or not the log was written, so the app never continues after an uncaught
        // exception.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
