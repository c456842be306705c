/*
 * Launches the system document-tree picker for the calling activity so the user can pick a folder
 * to grant.
 */
package com.prisario.file.util;

import android.app.Activity;
import android.content.Intent;

import com.lb.library.LogUtil;

/**
 * Asks the user, through the system folder picker, for write access to the SD card. The answer
 * comes back to the activity's onActivityResult with request code 110.
 */
public class StoragePermissionHelper {
    public static final int REQUEST_STORAGE_ACCESS = 110;

    public static void requestStorageAccess(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        try {
            // If no activity handles the picker, the exception is logged and no result ever
            // reaches onActivityResult.
            activity.startActivityForResult(intent, REQUEST_STORAGE_ACCESS);
        } catch (Exception e) {
            LogUtil.logException("StoragePermissionHelper", e);
        }
    }
}
