package com.lb.library.mainthread;

import android.os.Handler;
import android.os.Looper;

import com.lb.library.ObjectChecker;

import java.util.Iterator;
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

    /**
     * Takes the pending tasks that the checker accepts out of the queue and runs them on the main
     * thread.
     */
    public static void runTasks(ObjectChecker checker) {
        synchronized (MainThreadQueue.class) {
            Iterator<MainThreadTask> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                MainThreadTask task = iterator.next();
                if (checker.check(task)) {
                    iterator.remove();
                    mainHandler.post(task);
                }
            }
        }
    }
}
