/*
 * Receives loaded bitmaps; flag echoes the task priority, and bitmap may be null.
 */
package video.thumbnail;

import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

public interface BitmapListener
{
    void onBitmapReady(int flag, MediaItem mediaItem, Bitmap bitmap);
}
