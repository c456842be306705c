/*
 * A Runnable that holds its QueueAdapter; each run redraws every queue row and then notifies the
 * listeners of AudioController.
 */
package app.media.menu;

import com.prisario.mediaplayer.player.module.AudioController;

/**
 * Runs once a burst of drag moves has settled (QueueAdapter reschedules it on every move): redraws
 * the queue rows, whose playing mark follows the current index, and tells the other lists that
 * show the queue that its order changed.
 */
class RotateListener implements Runnable {
    private final QueueAdapter adapter;

    RotateListener(QueueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
        // The adapter is redrawn first, so the queue itself is current before the other lists are
        // told.
        AudioController.getInstance().notifyMusicListChanged();
    }
}
