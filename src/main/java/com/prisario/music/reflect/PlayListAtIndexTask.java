/*
 * When run, gives the AudioController singleton the captured list and start index, opens
 * VideoPlayActivity from the captured context, and sets AdManager's pending-ad flag only when that
 * context is a MainActivity.
 */
package com.prisario.music.reflect;

import android.content.Context;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.overlay.AdManager;

import java.util.List;

final class PlayListAtIndexTask implements Runnable {
    final List list;
    final int index;
    final Context context;

    PlayListAtIndexTask(List list, int index, Context context) {
        this.list = list;
        this.index = index;
        this.context = context;
    }

    public void run() {
        AudioController.getInstance().setPlaylist(list, index, 0);

        VideoPlayActivity.start(context, true);
        if (context instanceof MainActivity) {
            AdManager.setPendingAd(true);
        }
    }
}
