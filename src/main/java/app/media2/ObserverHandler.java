/*
 * Turns each delivered message into one scan request on the main looper, then stamps the
 * observer's time used for the next delay.
 */
package app.media2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ObserverHandler extends Handler {
    final MediaStoreObserver observer;

    ObserverHandler(MediaStoreObserver observer, Looper looper) {
        super(looper);
        this.observer = observer;
    }

    @Override
    public void handleMessage(Message msg) {
        MediaScanner.getInstance().scheduleScan();
        observer.lastChangeTime = System.currentTimeMillis();
    }
}
