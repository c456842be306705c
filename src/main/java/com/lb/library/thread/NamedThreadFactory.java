/*
 * Names each thread with the given prefix and a running counter, so a factory built with "l-io"
 * yields l-io-0, l-io-1, l-io-2.
 */
package com.lb.library.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private int threadCount;
    private String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix + "-" + threadCount++);
    }
}
