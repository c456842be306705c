package player.lyric.browser;

import java.util.List;

import app.media2.MediaDb;

/**
 * Stores the order of the given items in the playlist through MediaDb when run.
 */
class UpdateTask implements Runnable {
    final List items;
    final int playlistId;

    UpdateTask(DelayedUpdater updater, int playlistId, List items) {
        this.playlistId = playlistId;
        this.items = items;
    }

    @Override
    public void run() {
        MediaDb.updatePlaylistOrder(playlistId, items);
    }
}
