/*
 * Has the engine apply the track chosen through selectTrack under the player lock, then sends
 * message 1 so listeners get a fresh play state whether or not the change succeeded.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import com.lb.library.LogUtil;

class ReleaseSurfaceTask extends PriorityTask {
    final BassPlayer player;

    ReleaseSurfaceTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();
            player.engine.selectTrack();
            player.playerHandler.sendEmptyMessage(1);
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
