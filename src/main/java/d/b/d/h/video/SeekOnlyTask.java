/*
 * Executor job for setStartPosition: it moves the player to the position only when prepared. It
 * leaves the play state alone and notifies nothing, and an error resets the player.
 */
package d.b.d.h.video;

import com.lb.library.LogUtil;

class SeekOnlyTask implements Runnable {
    final VideoRangePlayer owner;
    final int position;

    SeekOnlyTask(VideoRangePlayer videoRangePlayer, int i) {
        owner = videoRangePlayer;
        position = i;
    }

    @Override
    public void run() {
        try {
            if (owner.isPrepared()) {
                owner.mediaPlayer.seekTo(position);
            }
        } catch (Exception e) {
            LogUtil.logException("VideoRangePlayer", e);
            owner.resetPlayer();
        }
    }
}
