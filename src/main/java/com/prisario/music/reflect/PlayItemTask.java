/*
 * When run, sets the AudioController keyword from the item's queue title and then replaces the
 * queue with a one-element list holding just that item.
 */
package com.prisario.music.reflect;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import app.media.util.MediaUtils;
import app.media2.MediaDb;

import java.util.List;

final class PlayItemTask implements Runnable {
    final MediaItem item;

    PlayItemTask(MediaItem item) {
        this.item = item;
    }

    public void run() {

        AudioController ac = AudioController.getInstance();
        // Named in full because the imported MediaUtils is the app.media.util one, which supplies
        // singletonList below.
        String s = app.media3.MediaUtils.getQueueTitle(null, item);
        ac.setKeyword(s);

        List arrayList = MediaUtils.singletonList(item);
        MediaDb.replaceQueue(arrayList);
    }
}
