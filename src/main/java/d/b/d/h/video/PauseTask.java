/*
 * Executor job that pauses the range player only while it is playing, then reports the stopped
 * state. A failure is logged and resets the player, which also reports not playing.
 */
package d.b.d.h.video;

import com.lb.library.LogUtil;

class PauseTask implements Runnable {
    final VideoRangePlayer owner;

    PauseTask(VideoRangePlayer videoRangePlayer) {
        owner = videoRangePlayer;
    }

    @Override
    public void run() {
        try {
            if (owner.isPlaying()) {
                owner.mediaPlayer.pause();
                owner.notifyPlayState(false);
            }
        } catch (Exception e) {
            LogUtil.logException("VideoRangePlayer", e);
            owner.resetPlayer();
        }
    }
}
