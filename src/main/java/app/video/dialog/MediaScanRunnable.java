/*
 * When run, posts a VideoPlayRunnable to the Dispatcher. The posted task reads the listener and
 * the item back through this object's fields.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.Dispatcher;

class MediaScanRunnable implements Runnable {
    final NetworkUrlListener owner;
    final MediaItem item;

    MediaScanRunnable(NetworkUrlListener networkUrlListener, MediaItem mediaItem) {
        this.owner = networkUrlListener;
        this.item = mediaItem;
    }

    @Override
    public void run() {
        Dispatcher.getInstance().post(new VideoPlayRunnable(this));
    }
}
