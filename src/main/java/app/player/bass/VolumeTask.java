/*
 * Applies the stored channel volumes, scaled by the master volume, to the engine under the player
 * lock; only a failure sends message 1 to refresh the play state.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import com.lb.library.LogUtil;

class VolumeTask extends PriorityTask {
    final BassPlayer player;

    VolumeTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();
            player.engine.applyVolume();
        } catch (Exception error) {
            player.playerHandler.sendEmptyMessage(1);
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "setVolume failed:" + MediaUtils.getStackTraceString(error));
            }
        } finally {
            player.lock.unlock();
        }
    }
}
