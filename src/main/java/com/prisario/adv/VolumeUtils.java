/*
 * Maps a file path to the MediaStore volume name under which that file's media should be queried
 * or inserted. On newer systems it asks StorageManager which volume holds the file.
 */
package com.prisario.adv;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * The MediaStore volume that holds a file: "external" before Android 10; from then on the
 * primary volume or the lower-case id of the removable one.
 */
public class VolumeUtils {
    /**
     * A null path, or a path that lies on no known volume, falls back to the primary volume name.
     * A volume without a UUID is treated as primary too, because the name returned for a removable
     * volume is built from its UUID.
     */
    public static String getVolumeName(Context context, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || path == null) {
            return MediaStore.VOLUME_EXTERNAL;
        }
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = manager == null ? null : manager.getStorageVolume(new File(path));
        if (volume == null || volume.isPrimary() || volume.getUuid() == null) {
            return MediaStore.VOLUME_EXTERNAL_PRIMARY;
        }
        return volume.getUuid().toLowerCase(Locale.US);
    }
}
