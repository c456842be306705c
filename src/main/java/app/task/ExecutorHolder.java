/*
 * Hands out three shared ThreadPoolExecutors, each built once by its getter and then returned to
 * every later caller.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static access to three shared {@code Executor} pools.
 *
 * Each executor is lazily created on first use, guarded by double-checked
 * locking on the {@code ExecutorHolder} class.
 */
public class ExecutorHolder {

    private static Executor networkExecutor;
    private static Executor diskExecutor;
    private static Executor singleExecutor;

    public static Executor getNetworkExecutor() {
        if (networkExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (networkExecutor == null) {
                    // Two core threads and an unbounded queue mean extra tasks wait instead of
                    // adding threads, and the 60-second keep-alive never retires core threads.
                    networkExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return networkExecutor;
    }

    public static Executor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (singleExecutor == null) {
                    // Zero core threads, a maximum of one and an unbounded queue give one worker
                    // at a time, so tasks run in submission order and the worker exits after 60
                    // idle seconds.
                    singleExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return singleExecutor;
    }

    public static Executor getDiskExecutor() {
        if (diskExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (diskExecutor == null) {
                    // Same two-thread shape as the network pool; the zero keep-alive applies only
                    // to threads above core, and none exist here.
                    diskExecutor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return diskExecutor;
    }

}
