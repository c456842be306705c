/*
 * Saves the owning overlay's media item through MediaDb.updateLyricOffset, using its category,
 * track count and album count. These values are read at the moment the worker runs, so the offset
 * saved is the one on the item at that moment.
 */
package com.prisario.music.model.video;

import app.media2.MediaDb;

class SubtitleOffsetWorker implements Runnable {
    final SubtitleOffsetScheduler owner;

    SubtitleOffsetWorker(SubtitleOffsetScheduler scheduler) {
        super();
        this.owner = scheduler;
    }

    @Override
    public void run() {
        MediaDb.updateLyricOffset(owner.owner.mediaItem.getCategory(), owner.owner.mediaItem.getTrackCount(), owner.owner.mediaItem.getAlbumCount());
    }
}
