/*
 * Runnable posted to the main-looper handler so that a bitmap produced on a worker thread reaches
 * VideoBitmapLoader.deliver on the main thread.
 */
package video.thumbnail;

import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

class BitmapDeliveryTask implements Runnable
{
    final Bitmap bitmap;
    final int index;
    final MediaItem item;

    final VideoBitmapLoader owner;

    BitmapDeliveryTask(VideoBitmapLoader owner, int index, MediaItem item, Bitmap bitmap)
    {
        this.owner = owner;
        this.index = index;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        // Re-entering deliver on that thread takes the listener branch, which checks cancellation
        // again at delivery time.
        VideoBitmapLoader.deliver(owner, index, item, bitmap);
    }
}
