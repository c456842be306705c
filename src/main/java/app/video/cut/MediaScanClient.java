/*
 * Media scanner client that reports a finished scan to the cutter's handler as a successful cut.
 */
package app.video.cut;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

  final VideoCutter cutter;

  MediaScanClient(VideoCutter cutter) {
    this.cutter = cutter;
  }

  @Override
  public void onMediaScannerConnected() {

  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    // Message 1 with true marks the cut as successful; the connected callback does nothing.
    this.cutter.handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();
  }
}
