/*
 * Debounces playlist-order writes: each scheduleUpdate cancels the pending run and replaces the
 * stored list and playlist id, and after one quiet second run passes them to an UpdateTask on the
 * network executor.
 */
package player.lyric.browser;

import android.os.Handler;
import android.os.Looper;

import app.task.ExecutorHolder;

import java.util.List;

/** Only the last update scheduled within one second is written. */
public class DelayedUpdater implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List pendingItems;
    private int pendingPlaylistId;

    public void scheduleUpdate(List list, int playlistId) {
        // Removing the callback before posting restarts the one-second wait, so a call every half
        // second keeps delaying the write.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000L);
        pendingItems = list;
        pendingPlaylistId = playlistId;
    }

    @Override
    public void run() {
        // The fields are copied and cleared before the hand-off, so the background task keeps its
        // own references while a new schedule starts from empty fields.
        List list = pendingItems;
        int playlistId = pendingPlaylistId;
        pendingItems = null;
        pendingPlaylistId = 0;
        ExecutorHolder.getNetworkExecutor().execute(new UpdateTask(this, playlistId, list));
    }
}
