/*
 * Lazily created singleton around one Handler bound to the main looper; any thread may post, delay
 * or cancel work through it.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide poster to the main thread. Every Runnable handed to it runs on the main looper.
 */
public class Dispatcher {
    private static volatile Dispatcher instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the lock is taken only while the field is still null.
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes pending posts of this exact Runnable object only.
     */
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Same as removeCallbacks.
     */
    public void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
