/*
 * Queues a database task that adds one to the play count of the row whose _id is
 * item.getCategory(), then posts a FilterState event. The recorder argument is not kept.
 */
package com.prisario.mediaplayer.player.module;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItem;

class PlayCountUpdateRunnable implements Runnable {
    final MediaItem item;

    PlayCountUpdateRunnable(PlayHistoryRecorder recorder, MediaItem item) {
        this.item = item;
    }

    public void run() {
        MediaDb.runDbTask(new PlayCountUpdateTask(item.getCategory()));
        MainThreadBus.getInstance().post(FilterState.of(-1, -11));
    }
}
