/*
 * Queued by requestPause; runs pausePlayback, which fades music out and hides other items.
 */
package app.player.bass;

import app.task.PriorityTask;

class StartTask extends PriorityTask {
    final BassPlayer player;

    StartTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        BassPlayer.pausePlayback(player);
    }
}
