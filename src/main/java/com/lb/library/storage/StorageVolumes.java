/*
 * Lists mounted storage volume paths by calling hidden StorageManager methods through reflection,
 * with the primary external storage directory always first. It mirrors the result into a shared
 * cache that the storage broadcast receiver clears.
 */
package com.lb.library.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.lb.library.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumes {

    /**
     * Holds a copy of the latest result and is replaced on every getStoragePaths call.
     */
    static final List volumePathCache = new ArrayList(2);
    static List listeners = new ArrayList();

    public static List getStoragePaths(Context context) {
        if (volumePathCache.isEmpty()) {
        }

        final List storagePaths = new ArrayList();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Hidden StorageManager methods, reached through reflection
            Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            String[] volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);

            if (volumePaths != null) {
                Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                for (String path : volumePaths) {
                    String state = (String) getVolumeStateMethod.invoke(storageManager, path);
                    // Only volumes reporting the mounted state are kept.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        storagePaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("FileUtil", e);
        }
        String internalSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With paths [S, E], where E is the primary directory, E is removed and reinserted at 0,
        // giving [E, S]; if E was absent, it is simply prepended.
        if (storagePaths.isEmpty()) {
            storagePaths.add(internalSDPath);
        } else {
            storagePaths.remove(internalSDPath);
            storagePaths.add(0, internalSDPath);
        }
        volumePathCache.clear();
        volumePathCache.addAll(storagePaths);
        return storagePaths;
    }

}
