/*
 * Queries the owning dialog's media set for its items, then hands the list to VideoListPlayTask
 * posted through Dispatcher.
 */
package app.video.dialog;

import com.lb.library.Dispatcher;

import java.util.List;

import app.media2.MediaDb;

class VideoListLoadTask implements Runnable {
    final MediaSetMenuDialog owner;

    VideoListLoadTask(MediaSetMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List items = MediaDb.queryMediaItems(1, owner.mediaSet, true);
        Dispatcher.getInstance().post(new VideoListPlayTask(this, items));
    }
}
