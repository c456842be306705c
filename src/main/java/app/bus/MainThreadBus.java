/*
 * A process-wide singleton event dispatcher that hands events to the inherited dispatch only on
 * the main thread. Posts from other threads are queued on a main-looper Handler as a
 * MainThreadDispatch, which calls post again from the main thread.
 */
package app.bus;

import android.os.Handler;
import android.os.Looper;

import app.event.EventDispatcher;

public class MainThreadBus extends EventDispatcher {
    private static MainThreadBus instance;
    /**
     * Bound to the main looper, so queued runnables run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadBus() {
    }

    public static MainThreadBus getInstance() {
        if (instance == null) {
            synchronized (MainThreadBus.class) {
                if (instance == null) {
                    instance = new MainThreadBus();
                }
            }
        }
        return instance;
    }

    // Events posted off the main thread are re-posted on it
    @Override
    public void post(Object obj) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(new MainThreadDispatch(this, obj));
        } else {
            super.post(obj);
        }
    }
}
