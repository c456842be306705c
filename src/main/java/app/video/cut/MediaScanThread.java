/*
 * Background thread whose only work is the static VideoCutter.runCut call with the stored cutter
 * and context.
 */
package app.video.cut;

import android.content.Context;

class MediaScanThread extends Thread {
  final Context context;
  final VideoCutter cutter;

  MediaScanThread(VideoCutter cutter, Context context) {
    this.cutter = cutter;
    this.context = context;
  }

  @Override
  public void run() {
    VideoCutter.runCut(this.cutter, this.context);
  }
}
