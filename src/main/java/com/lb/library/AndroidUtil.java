/*
 * Static helpers that take any Context and check whether it is an Activity before starting or
 * finishing a screen.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and ends screens.
 */
public class AndroidUtil {

    /**
     * From a context that is not an Activity the screen is started in a new task.
     */
    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an application or service context starts an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes the screen; a context that is not an Activity is left alone.
     */
    public static void end(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skipping a screen that is already finishing keeps it from being finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
