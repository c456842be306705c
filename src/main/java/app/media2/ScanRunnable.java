/*
 * Runnable queued by MediaScanner.scheduleScan; it runs one syncMedia pass with the application
 * context on the scanner's worker thread.
 */
package app.media2;

import android.content.Context;

class ScanRunnable implements Runnable {
  final MediaScanner scanner;
  private Context context;

  ScanRunnable(MediaScanner mediaScanner, Context applicationContext) {
    scanner = mediaScanner;
    context = applicationContext;
  }

  public void run() {
    scanner.syncMedia(context);
  }
}
