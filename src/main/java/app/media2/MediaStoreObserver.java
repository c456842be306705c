/*
 * Watches media store changes and turns bursts of them into delayed library scans through
 * ObserverHandler on the main looper.
 */
package app.media2;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lb.library.LogUtil;

public class MediaStoreObserver extends ContentObserver {

    private Handler handler;
    /**
     * Time of the last scan request, written by ObserverHandler; it is 0 at first, so the first
     * change fires at once.
     */
    long lastChangeTime;

    public MediaStoreObserver() {
        super(null);
        // The handler runs on the main looper, so scan requests are issued from the main thread.
        handler = new ObserverHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onChange(boolean selfChange) {
        if (LogUtil.enabled) {
            Log.e("MediaStoreObserver", new StringBuilder().append("MediaStoreObserver --- onChange()").append(selfChange).toString());
        }
        if (!selfChange) {
            // Coalesce bursts of changes: rescan at most once every 6 seconds.
            handler.removeMessages(1);
            // Example: a last scan 2000 ms ago gives a 4000 ms delay, and one 9000 ms ago gives 0.
            handler.sendEmptyMessageDelayed(1, Math.max(0L, 6000L - (System.currentTimeMillis() - lastChangeTime)));
        }
    }
}
