/*
 * Pushes the surface stored by setDisplay into the engine under the player lock. Only a failure
 * sends message 1; success sends nothing.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.task.PriorityTask;
import com.lb.library.LogUtil;

class SetDisplayTask extends PriorityTask {
    final BassPlayer player;

    SetDisplayTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        try {
            player.lock.lock();
            player.engine.applySurface();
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
