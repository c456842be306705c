/*
 * Runnable that, when run, passes a new SubtitleOffsetWorker for the owning overlay to the network
 * executor, so the offset is written to the database on that executor.
 */
package com.prisario.music.model.video;

import app.task.ExecutorHolder;

class SubtitleOffsetScheduler implements Runnable {
    final SubtitleOverlay owner;

    SubtitleOffsetScheduler(SubtitleOverlay overlay) {
        super();
        this.owner = overlay;
    }

    @Override
    public void run() {
        ExecutorHolder.getNetworkExecutor().execute(new SubtitleOffsetWorker(this));
    }
}
