/*
 * Runs when posted and only hands a SubtitleStoreTask for the same item to the network executor,
 * so the database write happens off the posting thread.
 */
package com.prisario.mediaplayer.subtitle.view;

import com.prisario.mediaplayer.entity.MediaItem;

import app.task.ExecutorHolder;

class SubtitleStoreRunnable implements Runnable {
    final SubtitleDragLayout layout;
    final MediaItem mediaItem;

    SubtitleStoreRunnable(SubtitleDragLayout layout, MediaItem mediaItem) {
        this.layout = layout;
        this.mediaItem = mediaItem;
    }

    @Override
    public void run() {
        ExecutorHolder.getNetworkExecutor().execute(new SubtitleStoreTask(this));
    }
}
