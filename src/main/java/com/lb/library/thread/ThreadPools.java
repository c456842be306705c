/*
 * Holds three lazily created, process-wide executors for disk work, network calls and network
 * image loading, plus a main-thread check. Each getter uses double-checked locking on the class,
 * so its pool is built at most once and every caller shares it.
 */
package com.lb.library.thread;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static Executor netExecutor;
    private static Executor ioExecutor;
    private static Executor netImageExecutor;

    /**
     * Compares the calling thread with the main Looper's thread, so this is true only on the UI
     * thread.
     */
    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Executor getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (ThreadPools.class) {
                if (ioExecutor == null) {
                    // Three core and three maximum threads with an unbounded queue: extra tasks
                    // wait instead of adding threads or being rejected. The one-minute keep-alive
                    // only affects threads beyond the core size, and there are none, so idle
                    // threads are kept.
                    ioExecutor = new ThreadPoolExecutor(3, 3, 1L,
                            TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    public static Executor getNetExecutor() {
        if (netExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netExecutor == null) {
                    netExecutor = new ThreadPoolExecutor(3, 3, 1L,
                            TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-net"));
                }
            }
        }
        return netExecutor;
    }

    public static Executor getNetImageExecutor() {
        if (netImageExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netImageExecutor == null) {
                    netImageExecutor = new ThreadPoolExecutor(3, 3, 1L,
                            TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-netImage"));
                }
            }
        }
        return netImageExecutor;
    }
}
