package player.lyric.browser;

import java.util.List;

import app.media2.MediaDb;

/**
 * Writes the given items for the position through MediaDb when run.
 */
class UpdateTask implements Runnable {
    final List items;
    final int position;

    UpdateTask(DelayedUpdater updater, int position, List items) {
        this.position = position;
        this.items = items;
    }

    @Override
    public void run() {
        MediaDb.updateMediaSetItems(position, items);
    }
}
