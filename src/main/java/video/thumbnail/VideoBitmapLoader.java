/*
 * Loads video thumbnails off the main thread. load and loadFrame queue prioritized tasks on one
 * executor; these tasks use the shared VideoFrameParser and return their results through deliver.
 * On the main thread, deliver calls the listener directly; on any other thread it posts a
 * BitmapDeliveryTask to a main-looper handler. release sets cancelled, which the queuing methods
 * and the frame tasks check, and queues the retriever cleanup.
 */
package video.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import app.task.PriorityExecutor;
import video.player.hd.videoplayer.R;

public class VideoBitmapLoader
{
    private final PriorityExecutor executor = new PriorityExecutor();
    private BitmapListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final VideoFrameParser parser = new VideoFrameParser();
    /**
     * Set only by release and never cleared, so a released loader ignores further requests.
     */
    boolean cancelled;

    public void load(View view, MediaItem mediaItem)
    {
        // Zero width means the view is not laid out yet, and the strip needs the view's size, so
        // the load is deferred through view.post at most once, guarded by the ready tag.
        if (view.getWidth() == 0)
        {
            if (!"ready".equals(view.getTag(R.id.selected_view)))
            {
                view.post(new ReadyViewTask(this, view, mediaItem));
                return;
            }
            return;
        }
        if (!cancelled)
        {
            executor.execute(new VideoGridBitmapTask(this, mediaItem, view.getWidth(), view.getHeight()));
        }
    }

    public void loadFrame(int flag, MediaItem mediaItem, int timeSeconds)
    {
        if (!cancelled)
        {
            executor.execute(new FrameBitmapTask(this, flag, mediaItem, timeSeconds));
        }
    }

    public void release()
    {
        cancelled = true;
        // Cleanup is queued on the same executor as the pending tasks rather than run here.
        executor.execute(new ReleaseRetrieverTask(this, 1));
    }

    public void setListener(BitmapListener listener)
    {
        this.listener = listener;
    }

    static void deliver(VideoBitmapLoader loader, int flag, MediaItem mediaItem, Bitmap bitmap)
    {
        if (AudioController.getInstance().isMainThread())
        {
            if (!loader.cancelled && loader.listener != null)
            {
                loader.listener.onBitmapReady(flag, mediaItem, bitmap);
            }
            return;
        }
        loader.mainHandler.post(new BitmapDeliveryTask(loader, flag, mediaItem, bitmap));
    }
}
