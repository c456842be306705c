/*
 * Queued by requestPlay; runs startPlayback, which fades in or shows only with audio focus.
 */
package app.player.bass;

import app.task.PriorityTask;

class RestartTask extends PriorityTask {
    final BassPlayer player;

    RestartTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        BassPlayer.startPlayback(player);
    }
}
