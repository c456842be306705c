/*
 * Executor job queued by release: it queues a pause and then releases the MediaPlayer. Exceptions
 * are only logged, and the player is not reset.
 */
package d.b.d.h.video;

import com.lb.library.LogUtil;

class ReleaseTask implements Runnable {
    final VideoRangePlayer owner;

    ReleaseTask(VideoRangePlayer videoRangePlayer) {
        owner = videoRangePlayer;
    }

    @Override
    public void run() {
        try {
            owner.pauseInternal();
            owner.mediaPlayer.release();
        } catch (Exception e) {
            LogUtil.logException("VideoRangePlayer", e);
        }
    }
}
