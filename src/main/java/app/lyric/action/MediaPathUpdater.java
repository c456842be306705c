package app.lyric.action;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.Dispatcher;

import app.media2.MediaDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Repoints every stored item whose cover path equals oldPath to newPath. It runs on a background
 * executor and finishes on the Dispatcher.
 */
final class MediaPathUpdater implements Runnable {
    final String oldPath;
    final String newPath;
    final Runnable callback;

    MediaPathUpdater(String str, String str2, Runnable runnable) {
        this.oldPath = str;
        this.newPath = str2;
        this.callback = runnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        List<MediaItem> queryMediaItems = MediaDb.queryMediaItems(0, new MediaSet(-1), false);
        ArrayList arrayList = new ArrayList();
        for (MediaItem mediaItem : queryMediaItems) {
            // oldPath must be non-null. newPath may be null, which the lyric delete flow passes.
            if (this.oldPath.equals(mediaItem.getLrcPath())) {
                mediaItem.setLrcPath(this.newPath);
                arrayList.add(mediaItem);
            }
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem2 = (MediaItem) it.next();
                MediaDb.updateLyricPath(mediaItem2.getCategory(), mediaItem2.getLrcPath());
            }
        }
        // Posted even when nothing matched, so the callback always runs.
        Dispatcher.getInstance().post(new LyricUpdateNotifier(this, arrayList));
    }
}
