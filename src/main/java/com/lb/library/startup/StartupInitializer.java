/*
 * Runs the library's one-time start-up, which installs CrashHandler on the application.
 */
package com.lb.library.startup;

import android.app.Application;

import com.lb.library.ActivityLifecycleManager;
import com.lb.library.CrashHandler;

/**
 * Library start-up, run once from Application.onCreate after ActivityLifecycleManager.init.
 */
public class StartupInitializer {
    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        Application application = ActivityLifecycleManager.getInstance().getApplication();
        // The flag is set only when an application is known, so a call made too early leaves a
        // later one free to run.
        if (application != null) {
            initialized = true;
            CrashHandler.getInstance().init(application);
        }
    }
}
