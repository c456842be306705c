/*
 * Holds the set of excluded folder paths in memory. The set is loaded once from the "scan_path"
 * preferences when the singleton is created and written back after every change. containsFolderOf
 * lets scan code test a file against the set by walking up its parent folders. All access is
 * synchronized on the instance.
 */
package com.prisario.mediaplayer.scan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ActivityLifecycleManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The folders the user left out of the music scan (ScanSettingActivity), kept by absolute path in
 * the "scan_path" preferences.
 */
public class ScanPathManager {
    private static final String KEY_PATHS = "excluded_paths";
    private static ScanPathManager instance;
    private final Set<String> paths = new HashSet<>();
    private final SharedPreferences prefs;

    private ScanPathManager() {
        Application application = ActivityLifecycleManager.getInstance().getApplication();
        // With no application available yet the manager works in memory only: prefs stays null,
        // nothing is loaded and save does nothing.
        prefs = application == null ? null : application.getSharedPreferences("scan_path", Context.MODE_PRIVATE);
        if (prefs != null) {
            paths.addAll(prefs.getStringSet(KEY_PATHS, new HashSet<String>()));
        }
    }

    public static ScanPathManager getInstance() {
        if (instance == null) {
            synchronized (ScanPathManager.class) {
                if (instance == null) {
                    instance = new ScanPathManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addPath(String path) {
        // A null path is ignored, and a path already in the set does not cause a write.
        if (path != null && paths.add(path)) {
            save();
        }
    }

    public synchronized void removePath(String path) {
        // A null or unknown path changes nothing and writes nothing.
        if (paths.remove(path)) {
            save();
        }
    }

    public synchronized boolean containsPath(String path) {
        return paths.contains(path);
    }

    /**
     * Whether the file lies in a left-out folder or anywhere below one.
     */
    public synchronized boolean containsFolderOf(String filePath) {
        // Starts at the file's parent folder and climbs to the root, comparing absolute paths for
        // exact equality. For example, /a/b/c.mp3 checks /a/b, then /a, then /. A null path
        // returns false.
        for (File folder = filePath == null ? null : new File(filePath).getParentFile(); folder != null; folder = folder.getParentFile()) {
            if (paths.contains(folder.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        if (prefs != null) {
            // A copy of the set is stored, so later edits to paths do not change the set handed to
            // the preferences editor.
            prefs.edit().putStringSet(KEY_PATHS, new HashSet<>(paths)).apply();
        }
    }
}
