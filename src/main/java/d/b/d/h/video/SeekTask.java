/*
 * Executor job for seekTo. When the player is prepared, it pauses a running player, seeks, and
 * starts it again only if asked.
 */
package d.b.d.h.video;

import com.lb.library.LogUtil;

class SeekTask implements Runnable {
    final VideoRangePlayer owner;
    final int position;
    final boolean playAfterSeek;

    SeekTask(VideoRangePlayer videoRangePlayer, int i, boolean z) {
        owner = videoRangePlayer;
        position = i;
        playAfterSeek = z;
    }

    @Override
    public void run() {
        try {
            if (owner.isPrepared()) {
                if (owner.isPlaying()) {
                    owner.mediaPlayer.pause();
                }
                owner.mediaPlayer.seekTo(position);
                if (playAfterSeek) {
                    owner.mediaPlayer.start();
                }
                // Reports the requested state, which also starts or stops the progress poll. When
                // the player is not prepared, nothing is reported, and an error resets the player.
                owner.notifyPlayState(playAfterSeek);
            }
        } catch (Exception e) {
            LogUtil.logException("VideoRangePlayer", e);
            owner.resetPlayer();
        }
    }
}
