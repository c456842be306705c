package com.lb.library.mainthread;

import android.os.Handler;
import android.os.Looper;

import com.lb.library.ObjectChecker;

import java.util.LinkedList;
import java.util.List;

public class MainThreadQueue {

    private static final List<MainThreadTask> pendingTasks = new LinkedList<>();
    private static final Handler mainHandler;

    static {
        // Bound to the main Looper, so anything posted through this handler runs on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runTasks(ObjectChecker checker) {
        synchronized (MainThreadQueue.class) {
            List<MainThreadTask> currentTasks = pendingTasks;
            for (MainThreadTask task : currentTasks) {
                if (checker.check(task)) {
                    throw new NullPointerException();
                }
            }
        }
    }
}
