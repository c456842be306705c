/*
 * Prioritized task that grabs a single frame at the given time and hands it to the loader's
 * delivery path.
 */
package video.thumbnail;

import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

import app.task.PriorityTask;

class FrameBitmapTask extends PriorityTask {
    final VideoBitmapLoader loader;
    private MediaItem item;
    private int timeSeconds;

    public FrameBitmapTask(VideoBitmapLoader loader, int priority, MediaItem mediaItem, int timeSeconds) {
        super(priority);
        this.loader = loader;
        this.item = mediaItem;
        this.timeSeconds = timeSeconds;
    }

    @Override
    protected void onRun() {
        // If the loader was released before this task ran, the task does no work and makes no
        // callback.
        if (!loader.cancelled) {
            Bitmap deliverBitmap = loader.parser.getFrame(item, timeSeconds);
            // The priority doubles as the caller's flag, so loadFrame callers tell results apart
            // by it; a failed grab delivers null.
            VideoBitmapLoader.deliver(loader, getPriority(), item, deliverBitmap);
        }
    }
}
