/*
 * Queued by pauseImmediately; hides the controller directly, with no fade and no audio focus
 * check.
 */
package app.player.bass;

import app.task.PriorityTask;

class StopEngineTask extends PriorityTask {
    final BassPlayer player;

    StopEngineTask(BassPlayer player, int priority) {
        super(priority);
        this.player = player;
    }

    @Override
    public void onRun() {
        player.controller.hide();
    }
}
