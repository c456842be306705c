/*
 * Background task that writes the given MediaSet list's sort order through MediaDb.updateSetOrder;
 * the adapter argument is not kept.
 */
package app.video.folder;

import app.media2.MediaDb;

import java.util.List;

class SavePlaylistOrderRunnable implements Runnable {

    final List sets;

    SavePlaylistOrderRunnable(PlaylistAdapter adapter, List list) {
        this.sets = list;
    }

    @Override
    public void run() {
        MediaDb.updateSetOrder(this.sets);
    }
}
