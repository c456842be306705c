/*
 * Writes the item's category, track count and packed subtitle position to MediaDb, reading them at
 * run time, then posts a SubtitleEvent for the item on the main-thread bus.
 */
package com.prisario.mediaplayer.subtitle.view;

import app.bus.MainThreadBus;
import app.media2.MediaDb;
import app.subtitle.event.SubtitleEvent;

/**
 * 字幕保存
 */
class SubtitleStoreTask implements Runnable {
    final SubtitleStoreRunnable runnable;

    SubtitleStoreTask(SubtitleStoreRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        MediaDb.updateLyricOffset(runnable.mediaItem.getCategory(), runnable.mediaItem.getTrackCount(), runnable.mediaItem.getAlbumCount());
        MainThreadBus.getInstance().post(new SubtitleEvent(runnable.mediaItem));
    }
}
