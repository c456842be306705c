/*
 * Defers a database write to the network executor: run() submits a MediaRefreshTask that reaches
 * the owning SubtitleSettingDialog's mediaItem through this object.
 */
package app.video.dialog;

import app.task.ExecutorHolder;

import java.util.concurrent.Executor;

class MediaRefreshStarter implements Runnable {
    final SubtitleSettingDialog owner;

    MediaRefreshStarter(SubtitleSettingDialog owner) {
        this.owner = owner;
    }

    public void run() {
        Executor executor = ExecutorHolder.getNetworkExecutor();
        executor.execute(new MediaRefreshTask(this));
    }
}
