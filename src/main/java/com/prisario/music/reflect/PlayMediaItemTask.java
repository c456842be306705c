/*
 * When run, loads the captured list into the AudioController singleton through setPlaylistAt,
 * starting at the given item rather than an index, then opens VideoPlayActivity from the captured
 * context and sets AdManager's pending-ad flag only when that context is a MainActivity.
 */
package com.prisario.music.reflect;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.overlay.AdManager;

import java.util.List;

final class PlayMediaItemTask implements Runnable {
    final List list;
    final MediaItem item;
    final Context context;

    PlayMediaItemTask(List list, MediaItem item, Context context) {
        this.list = list;
        this.item = item;
        this.context = context;
    }

    public void run() {
        AudioController.getInstance().setPlaylistAt(list, item, 0);

        VideoPlayActivity.start(context, true);
        if (context instanceof MainActivity) {
            AdManager.setPendingAd(true);
        }
    }
}
