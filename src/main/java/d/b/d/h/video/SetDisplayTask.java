/*
 * Executor job that binds a SurfaceHolder to the player. setSurfaceHolder queues it at priority
 * -1. A failure resets the player without logging.
 */
package d.b.d.h.video;

import android.view.SurfaceHolder;

class SetDisplayTask implements Runnable {
    final VideoRangePlayer owner;
    final SurfaceHolder holder;

    SetDisplayTask(VideoRangePlayer videoRangePlayer, SurfaceHolder surfaceHolder) {
        owner = videoRangePlayer;
        holder = surfaceHolder;
    }

    @Override
    public void run() {
        try {
            owner.mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            owner.resetPlayer();
        }
    }
}
