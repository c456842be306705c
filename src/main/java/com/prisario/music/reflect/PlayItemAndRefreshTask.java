/*
 * When run, sets the AudioController singleton's keyword to a queue title derived from the item,
 * then passes the captured list to MediaDb.replaceQueue, so the keyword is in place before the
 * queue is replaced.
 */
package com.prisario.music.reflect;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import app.media2.MediaDb;
import app.media3.MediaUtils;

import java.util.List;

final class PlayItemAndRefreshTask implements Runnable {
    final MediaItem item;
    final List list;

    PlayItemAndRefreshTask(MediaItem item, List list) {
        this.item = item;
        this.list = list;
    }

    public void run() {

        AudioController ac = AudioController.getInstance();
        String s = MediaUtils.getQueueTitle(null, item);
        ac.setKeyword(s);

        MediaDb.replaceQueue(list);
    }
}
