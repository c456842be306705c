package com.prisario.music.activity.music;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import java.util.ArrayList;
import java.util.Iterator;

import app.media2.MediaDb;

/**
 * Marks the given items as favourites off the UI thread, then reports through FavResultRunnable.
 */
class EditSaveThread extends Thread {
    final ArrayList<MediaItem> items;
    final ActivityEdit activity;

    EditSaveThread(ActivityEdit activity, ArrayList<MediaItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // Added to the favourites (set 1) before the favourite state is changed, so the result
        // reflects the items as passed in.
        int favAdded = MediaDb.addItemsToSet(1, this.items);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((MediaItem) it.next()).setFavoriteState(1);
        }
        // Items are inserted after being flagged, so they are stored with the favourite state.
        AudioController.getInstance().updateQueueItems(this.items);
        AudioController.getInstance().notifyMusicListChanged();
        this.activity.runOnUiThread(new FavResultRunnable(this, favAdded));
    }
}
