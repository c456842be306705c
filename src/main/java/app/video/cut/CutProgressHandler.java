/*
 * Relays cut progress and completion onto the thread of the given Looper and forwards them to the
 * cutter's listener, which is cast to VideoCutActivity.
 */
package app.video.cut;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.activity.video.VideoCutActivity;

class CutProgressHandler extends Handler {
  final VideoCutter cutter;

  CutProgressHandler(VideoCutter cutter, Looper looper) {
    super(looper);
    this.cutter = cutter;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Message 0 carries a Float progress value, which is dropped once the canceller reports
      // done.
      case 0:
        if (cutter.canceller.isDone()) return;
        if (cutter.listener != null) {
          ((VideoCutActivity) cutter.listener).updateProgress(((Float) msg.obj).floatValue());
          return;
        }
        return;
      // Message 1 carries a Boolean success flag; on success the dialog receives outputPath,
      // otherwise null.
      case 1:
        if (!cutter.canceller.isDone() && cutter.listener != null) {
          CutCallback cutCallback = cutter.listener;
          String resultPath = ((Boolean) msg.obj).booleanValue() ? cutter.outputPath : null;
          ((VideoCutActivity) cutCallback).showSaveDialog(resultPath);
        }
        // The scanner and the static running flag are cleared even when the cut was cancelled or
        // no listener is set.
        cutter.setScanner(null);
        VideoCutter.running = false;
        return;
      default:
    }
  }
}
