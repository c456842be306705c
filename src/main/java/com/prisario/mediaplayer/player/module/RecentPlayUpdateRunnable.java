/*
 * Queues a PlayTimeUpdateTask for the item, first logging its title and recent play time when
 * logging is on. It then posts a FilterState event for the item's media type. The recorder
 * argument is not kept.
 */
package com.prisario.mediaplayer.player.module;

import android.util.Log;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

class RecentPlayUpdateRunnable implements Runnable {

    final MediaItem item;

    RecentPlayUpdateRunnable(PlayHistoryRecorder recorder, MediaItem item) {
        this.item = item;
    }

    public void run() {
        if (LogUtil.enabled) {
            Log.e("MostPlayHelper", "updateRecentPlay:" + item.getTitle() + " " + item.getRecentPlayTime());
        }
        MediaDb.runDbTask(new PlayTimeUpdateTask(this.item));
        MainThreadBus.getInstance().post(FilterState.of(item.getMediaType(), -2));
    }
}
