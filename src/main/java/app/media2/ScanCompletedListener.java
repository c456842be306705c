/*
 * Hands the media scanner's result Uri back to a waiting thread: the Uri goes into the shared
 * DbResult before the latch is released, so the waiter can read it once await returns.
 */
package app.media2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final DbResult result;
    final CountDownLatch latch;

    ScanCompletedListener(DbResult result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        result.setValue(uri);
        latch.countDown();
    }
}
