package com.lb.library.mainthread;

/**
 * A unit of work for MainThreadQueue; subclasses override run with the work.
 */
public class MainThreadTask implements Runnable {

    @Override
    public void run() {
    }
}
