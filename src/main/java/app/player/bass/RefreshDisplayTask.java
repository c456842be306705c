/*
 * Applies the stored playback speed to the engine under the player lock, then refreshes the play
 * state and sends message 9 so the position timer restarts with a period matching the new speed.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import app.util.holder.IndexHolder;
import com.lb.library.LogUtil;

class RefreshDisplayTask extends PriorityTask {
    final BassPlayer player;

    RefreshDisplayTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();
            player.engine.applyPlaybackSpeed();
            player.playerHandler.sendEmptyMessage(1);
            // The handler does not read the position attached to message 9.
            player.playerHandler.obtainMessage(9, IndexHolder.of(player.getCurrentPosition())).sendToTarget();
        } catch (Exception error) {
            player.playerHandler.sendEmptyMessage(1);
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "setDisplay failed:" + MediaUtils.getStackTraceString(error));
            }
        } finally {
            player.lock.unlock();
        }
    }
}
