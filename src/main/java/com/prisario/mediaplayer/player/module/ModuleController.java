/*
 * Registers and unregisters the MediaScanner content observer through one lazily created
 * singleton. Both start and stop pass the application context, so the observer is registered and
 * unregistered against the same context whichever activity makes the call.
 */
package com.prisario.mediaplayer.player.module;

import android.Manifest;
import android.content.Context;

import app.media2.MediaScanner;

import com.lb.library.permission.PermissionUtil;

/**
 * Modules that only need to run while a screen of the app is started: the MediaStore observer
 * that rescans when media files change. PlaybackStateListener starts them with the first started
 * activity and stops them after the last one (unless playback keeps the service running).
 */
public class ModuleController {
    private static ModuleController instance;

    public static ModuleController getInstance() {
        if (instance == null) {
            synchronized (ModuleController.class) {
                if (instance == null) {
                    instance = new ModuleController();
                }
            }
        }
        return instance;
    }

    /**
     * The observer needs read access to the media files; without it nothing starts.
     */
    public void start(Context context) {
        // A null context or a missing READ_EXTERNAL_STORAGE permission leaves the observer
        // unregistered. Calling start again after the permission is granted registers it.
        if (context != null && PermissionUtil.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MediaScanner.getInstance().registerObserver(context.getApplicationContext());
        }
    }

    public void stop(Context context) {
        if (context != null) {
            // No permission check here, so stop also runs when start registered nothing.
            MediaScanner.getInstance().unregisterObserver(context.getApplicationContext());
        }
    }
}
