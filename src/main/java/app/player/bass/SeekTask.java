/*
 * Moves the engine to a requested position under the player lock, clears the pending seek that
 * seekTo recorded, reports the resulting position as message 3, and optionally starts playback
 * afterwards.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import app.util.holder.IndexHolder;
import com.lb.library.LogUtil;

class SeekTask extends PriorityTask {
    final BassPlayer player;
    final int position;
    final boolean resume;

    SeekTask(BassPlayer player, int priority, int position, boolean resume) {
        super(priority);
        this.player = player;
        this.position = position;
        this.resume = resume;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();

            // The engine only seeks when in prepared state, but the pending seek is cleared and the
            // position reported either way.
            if (player.engine.isStatePrepared()) {
                player.engine.seekTo(position);
            }

            // After seekTo(0) the pending value stays 0, which getCurrentPosition ignores, so in
            // every case the engine position is reported from here on.
            player.clearPendingSeek();
            player.playerHandler.obtainMessage(3, IndexHolder.of(player.getCurrentPosition())).sendToTarget();
        } catch (Exception error) {
            player.playerHandler.sendEmptyMessage(1);
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "seek failed:" + MediaUtils.getStackTraceString(error));
            }
        } finally {
            player.lock.unlock();
        }
        // Runs after the lock is released, even when the seek failed.
        if (resume) {
            BassPlayer.startPlayback(player);
        }
    }
}
