/*
 * Background save for the add-music screen. It adds the selected items to the activity's media set
 * and notifies AudioController, then posts AddMusicFinishRunnable to the UI thread to close the
 * screen.
 */
package com.prisario.music.activity.music;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import java.util.ArrayList;
import java.util.Iterator;

import app.media2.MediaDb;

class AddMusicSaveThread extends Thread {
    final ActivityAddMusic activity;

    AddMusicSaveThread(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Copies the selection so that changes on the UI thread during the save do not affect the
        // list being written.
        ArrayList items = new ArrayList(this.activity.selectedItems);
        // With nothing selected, no database write or notification happens, but the finish
        // runnable is still posted.
        if (!items.isEmpty()) {
            MediaDb.addItemsToSet(this.activity.mediaSet.getId(), items);
            // Set id 1 gets extra work: each item's favourite state is set to that id, and the
            // player queue is updated with the changed items.
            if (this.activity.mediaSet.getId() == 1) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ((MediaItem) it.next()).setFavoriteState(this.activity.mediaSet.getId());
                }
                AudioController.getInstance().updateQueueItems(items);
            }
            AudioController.getInstance().notifyMusicListChanged();
        }
        // Always reached, so the screen closes whether or not anything was saved.
        this.activity.runOnUiThread(new AddMusicFinishRunnable(this));
    }
}
