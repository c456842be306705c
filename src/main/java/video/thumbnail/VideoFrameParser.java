/*
 * Wraps one MediaMetadataRetriever, which stays open for the most recently requested path and is
 * reopened when the path changes. Every retriever access takes place inside lock, so frame grabs,
 * metadata reads and release calls from different threads do not overlap. Failures are logged and
 * yield null bitmaps or zero values instead of being thrown.
 */
package video.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.CommonUtil;
import com.lb.library.LogUtil;

public class VideoFrameParser {
    /**
     * Path the current retriever was opened on; openRetriever compares it to decide whether to
     * reuse the retriever.
     */
    private String dataSource;
    private final Object lock = new Object();
    private MediaMetadataRetriever retriever;

    /**
     * Reuses the retriever when it is non-null and the path matches; otherwise releases it and
     * opens a new one. Java monitors are reentrant, so callers that already hold lock can call
     * this method.
     */
    private MediaMetadataRetriever openRetriever(MediaItem mediaItem) {
        MediaMetadataRetriever retriever;
        synchronized (lock) {
            if (!(this.retriever != null && CommonUtil.objectEquals(mediaItem.getPath(), this.dataSource))) {
                releaseRetriever();
                try {
                    this.dataSource = mediaItem.getPath();
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    this.retriever = metadataRetriever;
                    metadataRetriever.setDataSource(this.dataSource);
                } catch (Exception | OutOfMemoryError e) {
                    LogUtil.logException("VideoFrameParser", e);
                }
            }
            retriever = this.retriever;
        }
        return retriever;
    }

    public Bitmap getFrame(MediaItem mediaItem, int time) {
        synchronized (lock) {
            MediaMetadataRetriever openRetriever = openRetriever(mediaItem);
            if (openRetriever != null) {
                Bitmap frameAtTime;
                try {
                    long timeValue = (long) time;
                    // The time is multiplied by 1000 and offset by one before it is passed as the
                    // frame time, so 2500 becomes 2500001; the grid task passes fractions of its
                    // duration value here.
                    frameAtTime = openRetriever.getFrameAtTime((1000 * timeValue) + 1, 2);
                } catch (Exception | OutOfMemoryError e) {
                    LogUtil.logException("VideoFrameParser", e);
                    frameAtTime = null;
                }
                return frameAtTime;
            }
            return null;
        }
    }

    public Bitmap getScaledFrame(MediaItem mediaItem, int time, int width, int height) {
        synchronized (lock) {
            MediaMetadataRetriever openRetriever = openRetriever(mediaItem);
            if (openRetriever != null) {
                Bitmap frameAtTime;
                try {
                    // getScaledFrameAtTime exists only from API 27; older releases return the
                    // frame at full size, and the grid task's drawBitmap scales it into the
                    // destination rectangle.
                    if (Build.VERSION.SDK_INT >= 27) {
                        frameAtTime = openRetriever.getScaledFrameAtTime(((long) time) * 1000 + 1, 2, width, height);
                    } else {
                        frameAtTime = openRetriever.getFrameAtTime(((long) time) * 1000 + 1, 2);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    LogUtil.logException("VideoFrameParser", e);
                    frameAtTime = null;
                }
                return frameAtTime;
            }
            return null;
        }
    }

    /**
     * Returns width, height, duration and rotation in that order. Parsing runs after the lock is
     * released, and each value falls back to the default of 0 passed to parseInt.
     */
    public int[] extractVideoInfo(MediaItem mediaItem) {
        String width = null;
        String height = null;
        String duration = null;
        String rotation = null;
        synchronized (lock) {
            MediaMetadataRetriever openRetriever = openRetriever(mediaItem);
            if (openRetriever != null) {
                try {
                    width = openRetriever.extractMetadata(18);
                    height = openRetriever.extractMetadata(19);
                    duration = openRetriever.extractMetadata(9);
                    rotation = openRetriever.extractMetadata(24);
                } catch (Exception e) {
                    LogUtil.logException("VideoFrameParser", e);
                }
            }
        }
        return new int[]{CommonUtil.parseInt(width, 0), CommonUtil.parseInt(height, 0), CommonUtil.parseInt(duration, 0), CommonUtil.parseInt(rotation, 0)};
    }

    /**
     * Releases and nulls the retriever but keeps dataSource, so the next request reopens the file
     * even for the same path, because the null check fails first.
     */
    public void releaseRetriever() {
        synchronized (lock) {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                LogUtil.logException("VideoFrameParser", e);
            } finally {
                // Because the field is cleared in finally, even a failed release forces a fresh
                // retriever on the next request.
                retriever = null;
            }
        }
    }
}
