/*
 * Builds the all-music set through AdManager.createAllMusicSet, queries its items from MediaDb and
 * passes them to AudioController.setPlaylist.
 */
package com.prisario.music.activity.music;

import com.prisario.mediaplayer.player.module.AudioController;

import app.media2.MediaDb;
import app.overlay.AdManager;

class DriveModePlayRunnable implements Runnable {
    final ActivityDriveMode activity;

    DriveModePlayRunnable(ActivityDriveMode activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioController.getInstance().setPlaylist(MediaDb.queryMediaItems(0, AdManager.createAllMusicSet(this.activity, 0), true), 0, 2);
    }
}
