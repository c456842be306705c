/*
 * Job that rewrites every library item whose lyric path equals oldPath to newPath, saves each
 * changed row, then hands the changed items to LyricUpdateNotifier for the queue update and the
 * callback.
 */
package app.lyric.action;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.Dispatcher;

import app.media2.MediaDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MediaPathUpdater implements Runnable {
    final String oldPath;
    final String newPath;
    final Runnable callback;

    MediaPathUpdater(String oldPath, String newPath, Runnable callback) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Matching is exact string equality on the lyric path; a null newPath clears the path,
        // which is what a lyric delete passes.
        List<MediaItem> allItems = MediaDb.queryMediaItems(0, new MediaSet(-1), false);
        ArrayList changedItems = new ArrayList();
        for (MediaItem mediaItem : allItems) {
            if (this.oldPath.equals(mediaItem.getLrcPath())) {
                mediaItem.setLrcPath(this.newPath);
                changedItems.add(mediaItem);
            }
        }
        if (!changedItems.isEmpty()) {
            Iterator it = changedItems.iterator();
            while (it.hasNext()) {
                MediaItem changedItem = (MediaItem) it.next();
                MediaDb.updateLyricPath(changedItem.getCategory(), changedItem.getLrcPath());
            }
        }
        // Posted even when nothing matched, so the callback still runs with an empty list.
        Dispatcher.getInstance().post(new LyricUpdateNotifier(this, changedItems));
    }
}
