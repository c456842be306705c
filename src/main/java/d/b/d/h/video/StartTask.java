/*
 * Executor job that starts the player only when it is prepared, then reports the playing state,
 * which starts the progress poll. An error is logged and resets the player.
 */
package d.b.d.h.video;

import com.lb.library.LogUtil;

class StartTask implements Runnable {
    final VideoRangePlayer owner;

    StartTask(VideoRangePlayer videoRangePlayer) {
        owner = videoRangePlayer;
    }

    @Override
    public void run() {
        try {
            if (owner.isPrepared()) {
                owner.mediaPlayer.start();
                owner.notifyPlayState(true);
            }
        } catch (Exception e) {
            LogUtil.logException("VideoRangePlayer", e);
            owner.resetPlayer();
        }
    }
}
