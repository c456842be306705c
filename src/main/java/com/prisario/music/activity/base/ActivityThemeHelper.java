/*
 * Keeps a process-wide map from each activity to its open menu dialogs. BaseMenu calls register
 * before showing a dialog and remove from its dismiss listener, and release closes whatever is
 * still open. Every access to the map happens under the class lock.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the menu windows that each activity has open, so the activity can close them when it is
 * released (no leaked windows) or when its configuration changes (their position and theme were
 * computed for the old layout).
 */
public final class ActivityThemeHelper {
    /**
     * Weak keys let a destroyed activity be garbage-collected together with its entry, even if
     * release is never called.
     */
    private static final Map<Activity, List<Dialog>> openMenus = new WeakHashMap<>();

    private ActivityThemeHelper() {
    }

    static synchronized void register(Activity activity, Dialog dialog) {
        List<Dialog> dialogs = openMenus.get(activity);
        if (dialogs == null) {
            dialogs = new ArrayList<>();
            openMenus.put(activity, dialogs);
        }
        dialogs.add(dialog);
    }

    static synchronized void remove(Activity activity, Dialog dialog) {
        // Empty lists are dropped, so the map holds only activities that still have open windows.
        List<Dialog> dialogs = openMenus.get(activity);
        if (dialogs != null) {
            dialogs.remove(dialog);
            if (dialogs.isEmpty()) {
                openMenus.remove(activity);
            }
        }
    }

    /**
     * Dismisses every menu window still open for the activity.
     */
    public static void release(Activity activity) {
        List<Dialog> dialogs;
        synchronized (ActivityThemeHelper.class) {
            // The entry is taken out under the lock and the dialogs are dismissed outside it. When
            // their dismiss listeners call remove, the map no longer holds this list, so the list
            // being looped over is never changed.
            dialogs = openMenus.remove(activity);
        }
        if (dialogs == null) {
            return;
        }
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                    // The window may already be gone with a destroyed activity.
                }
            }
        }
    }
}
