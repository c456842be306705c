/*
 * Runs on the Timer thread once per period, either enforcing A-B repeat or posting the position to
 * the handler as message 3.
 */
package app.player.bass;

import com.prisario.mediaplayer.player.module.AudioController;
import app.util.holder.IndexHolder;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {
    final PlayerHandler handler;

    PositionTimerTask(PlayerHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        // Outside the range the player jumps back to its start: with a range of 10000 to 20000, a
        // position of 20500 queues seekTo(10000) without resume.
        if (AudioController.getInstance().isAbRepeat() && (handler.player.getCurrentPosition() > AudioController.getInstance().getRangeEnd() || handler.player.getCurrentPosition() < AudioController.getInstance().getRangeStart())) {
            handler.player.seekTo(AudioController.getInstance().getRangeStart(), false);
        } else {
            handler.obtainMessage(3, IndexHolder.of(handler.player.getCurrentPosition())).sendToTarget();
        }
    }
}
