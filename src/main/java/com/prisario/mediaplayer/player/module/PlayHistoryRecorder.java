package com.prisario.mediaplayer.player.module;

import android.os.Environment;

import app.task.ExecutorHolder;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Tracks one pending item at a time and hands every database write to the network executor.
 */
public class PlayHistoryRecorder {
    private MediaItem pendingRecord;

    public static final String hideFileDirectory = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";

    /**
     * For example, a getDuration() of 200000 gives a threshold of 150000. pendingRecord is
     * cleared before the write so the item counts once, and only category > 0 is written.
     */
    public void recordPlayProgress(int value) {
        MediaItem mediaItem = this.pendingRecord;
        // counts as played once three quarters of the item are reached
        if (mediaItem != null && mediaItem.isValid() && value >= (this.pendingRecord.getDuration() * 3) / 4) {
            MediaItem mediaItem2 = this.pendingRecord;
            this.pendingRecord = null;
            if (mediaItem2.getCategory() > 0) {
                ExecutorHolder.getNetworkExecutor().execute(new PlayCountUpdateRunnable(this, mediaItem2));
            }
        }
    }

    /**
     * Queues a recent-play write and makes mediaItem the pending record.
     */
    public void startRecording(MediaItem mediaItem) {
        if (mediaItem.isValid()) {
            ExecutorHolder.getNetworkExecutor().execute(new RecentPlayUpdateRunnable(this, mediaItem));
            this.pendingRecord = mediaItem;
        }
    }

    /**
     * Progress is stored in rememberTime before the write is queued, and the pending record is
     * re-armed.
     */
    public void updateRecording(MediaItem mediaItem, int i) {
        if (mediaItem != null && mediaItem.isValid()) {
            mediaItem.setRememberTime(i);
            ExecutorHolder.getNetworkExecutor().execute(new HiddenVideoTimeUpdater(this, mediaItem));
            this.pendingRecord = mediaItem;
        }
    }
}
