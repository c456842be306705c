/*
 * Wraps a handler so that any exception thrown while dispatching a message is swallowed.
 * handleMessage still forwards to the wrapped handler.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Message;

class SafeHandler extends Handler {
    private Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }
}
