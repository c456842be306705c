/*
 * Static entry points that show lyric states in a LyricView and keep a media item's lyric path in
 * step across the library database, the lyric cache and the player's queue. The three show methods
 * differ only in the failed and loading tip lines they give a LyricViewCallback, then share
 * runLrcPipeline, which tries the cache and otherwise starts a disk load. The rename methods
 * change the item, its database row and the cache before telling AudioController, and
 * updateMediaPath does the bulk rewrite off the calling thread.
 */
package app.lyric.action;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.prisario.mediaplayer.lyric.view.TipLyricLine;
import com.prisario.mediaplayer.player.module.AudioController;

import app.bus.MainThreadBus;
import app.event.ItemWrapper;
import app.lyric.load.LyricCache;
import app.lyric.load.LyricDiskLoader;
import app.lyric.load.LyricLoadListener;
import app.lyric.load.LyricRequest;
import app.lyric.load.LyricViewCallback;
import app.media2.MediaDb;
import app.task.ExecutorHolder;

import video.player.hd.videoplayer.R;

public class LyricDialogs {
    /**
     * The loading tip here has empty text and no click listener.
     */
    public static void showLrcDownloadDialog(LyricView lyricView, MediaItem item) {
        final LyricRequest request = new LyricRequest(item);
        final LyricViewCallback viewCallback = new LyricViewCallback(lyricView);
        viewCallback.setFailedView(new TipLyricLine(lyricView.getContext().getString(R.string.get_lrc_from_net), null, null));
        viewCallback.setLoadingView(new TipLyricLine("", null, null));
        runLrcPipeline(request, viewCallback);
    }

    public static void showNoLrcDialog(LyricView lyricView, MediaItem item) {
        final LyricRequest request = new LyricRequest(item);
        final LyricViewCallback viewCallback = new LyricViewCallback(lyricView);
        viewCallback.setFailedView(new TipLyricLine(lyricView.getContext().getString(R.string.get_lrc_from_net), null, null));
        // The loading tip shows the no-lyric text and carries a LyricSearchClickListener for this
        // item and view.
        viewCallback.setLoadingView(new TipLyricLine(lyricView.getContext().getString(R.string.no_lrc_2), null, new LyricSearchClickListener(item, lyricView)));
        runLrcPipeline(request, viewCallback);
    }

    public static void showLrcDownloadOnlyDialog(LyricView lyricView, MediaItem item) {
        final LyricRequest request = new LyricRequest(item);
        final LyricViewCallback viewCallback = new LyricViewCallback(lyricView);
        viewCallback.setFailedView(new TipLyricLine(lyricView.getContext().getString(R.string.get_lrc_from_net), null, null));
        // Same as the download dialog, except the empty loading tip carries a listener that does
        // nothing.
        viewCallback.setLoadingView(new TipLyricLine("", null, new EmptyClickListener()));
        runLrcPipeline(request, viewCallback);
    }

    private static void runLrcPipeline(LyricRequest request, LyricLoadListener listener) {
        // onCancel always comes first, then exactly one of onNotFound, onLoaded or onStart
        // follows.
        listener.onCancel(request);
        // A music id of -1 stops here with onNotFound; neither the cache nor the disk is
        // consulted.
        if (request.getMusicId() == -1) {
            listener.onNotFound(request);
            return;
        }
        // A cache hit is delivered at once through onLoaded and skips onStart; only a miss reaches
        // LyricDiskLoader, which reports to the same listener.
        LyricLineList cached = LyricCache.getCachedLyric(request);
        if (cached != null) {
            listener.onLoaded(request, cached);
        } else {
            listener.onStart(request);
            LyricDiskLoader.loadLyric(request, listener);
        }
    }

    /**
     * The cached lyric is evicted after the new path is stored, so a later lookup for this request
     * cannot return the lyric read from the old path.
     */
    public static void renameMediaItem(MediaItem item, String newPath) {
        item.setLrcPath(newPath);
        MediaDb.updateLyricPath(item.getCategory(), newPath);
        LyricRequest request = new LyricRequest(item);
        LyricCache.removeCachedLyric(request);
        AudioController.getInstance().updateItem(item, new LyricPathSyncTwo());
    }

    /**
     * Returns at once; the scan and database writes run on the network executor, and callback runs
     * only after the queue has been updated.
     */
    public static void updateMediaPath(String oldPath, String newPath, Runnable callback) {
        ExecutorHolder.getNetworkExecutor().execute(new MediaPathUpdater(oldPath, newPath, callback));
    }

    public static void renameMediaItemAndLyric(MediaItem item, String newPath) {
        item.setLrcPath(newPath);
        MediaDb.updateLyricPath(item.getCategory(), newPath);
        LyricRequest request = new LyricRequest(item);
        LyricCache.removeCachedLyric(request);
        // Differs from renameMediaItem only by posting the item on the main-thread bus before the
        // controller update.
        MainThreadBus.getInstance().post(ItemWrapper.of(item));
        AudioController.getInstance().updateItem(item, new LyricPathSyncOne());
    }
}
