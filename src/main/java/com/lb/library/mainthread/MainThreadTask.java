package com.lb.library.mainthread;

public class MainThreadTask implements Runnable {

    @Override
    public void run() {
        throw new NullPointerException();
    }
}
