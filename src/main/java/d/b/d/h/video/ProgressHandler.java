/*
 * Polls progress on the main looper every 500 ms while playing, and each tick reports the
 * position. A poll loop starts only when notifyPlayState(true) sends message 0.
 */
package d.b.d.h.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final VideoRangePlayer owner;

    ProgressHandler(VideoRangePlayer videoRangePlayer, Looper looper) {
        super(looper);
        owner = videoRangePlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.isPlaying()) {
            int currentPosition = owner.getCurrentPosition();
            // duration is the range end. For example, with an end of 8000 and a position of 8120,
            // the tick reports 8000, queues a paused seek back to the range start and stops
            // rescheduling.
            if (currentPosition >= owner.duration) {
                currentPosition = owner.duration;
                owner.seekTo(owner.position, false);
            } else {
                sendEmptyMessageDelayed(0, 500L);
            }
            owner.notifyProgress(currentPosition);
        }
    }
}
