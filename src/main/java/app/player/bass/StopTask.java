/*
 * Pauses the engine, optionally rewinds it to 0, and hands onStopped to the main thread, all under
 * the player lock on the executor thread.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import com.lb.library.LogUtil;

class StopTask extends PriorityTask {
    final BassPlayer player;
    final boolean resetPosition;
    final Runnable onStopped;

    StopTask(BassPlayer player, int priority, boolean resetPosition, Runnable onStopped) {
        super(priority);
        this.player = player;
        this.resetPosition = resetPosition;
        this.onStopped = onStopped;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();

            // Nothing happens unless the engine is in prepared state, and then onStopped is not run
            // either.
            if (player.engine.isStatePrepared()) {
                // The play state is refreshed here only when playback was actually paused; a
                // failure anywhere refreshes it from the catch.
                if (player.engine.isPlaying()) {
                    player.engine.pausePlayback();
                    player.playerHandler.sendEmptyMessage(1);
                }

                if (resetPosition) {
                    player.engine.seekTo(0);
                }

                if (onStopped != null) {
                    // Posted to the main looper instead of running on this executor thread.
                    player.playerHandler.post(onStopped);
                }
            }
        } catch (Exception error) {
            player.playerHandler.sendEmptyMessage(1);
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "stop failed:" + MediaUtils.getStackTraceString(error));
            }
        } finally {
            player.lock.unlock();
        }
    }
}
