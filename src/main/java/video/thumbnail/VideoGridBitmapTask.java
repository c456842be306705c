/*
 * Builds a filmstrip thumbnail: frames sampled evenly across the video are tiled left to right on
 * a bitmap the size of the view, each tile at the view height with the video's aspect ratio. It
 * runs at priority 9 on the loader's executor. It delivers null when a size or the duration is
 * zero or the bitmap cannot be allocated.
 */
package video.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

import app.task.PriorityTask;

class VideoGridBitmapTask extends PriorityTask {
    final VideoBitmapLoader loader;
    private MediaItem item;
    private int viewWidth;
    private int viewHeight;

    public VideoGridBitmapTask(VideoBitmapLoader loader, MediaItem mediaItem, int width, int height) {
        super(9);
        this.loader = loader;
        this.item = mediaItem;
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onRun() {
        if (loader.cancelled) {
            return;
        }
        int[] info = loader.parser.extractVideoInfo(this.item);
        int videoWidth = info[0];
        int videoHeight = info[1];
        int videoDuration = info[2];
        // A rotation of 90 or 270 gives an odd number of quarter turns, so width and height swap
        // to match the displayed frame; 0 and 180 keep them as they are.
        if (((info[3] / 90) % 2) != 0) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0 || videoDuration == 0) {
            // 获取不到视频信息
            VideoBitmapLoader.deliver(loader, getPriority(), this.item, null);
            return;
        }
        // The tile width keeps the aspect ratio at the view height: a 1920x1080 video in a 600x100
        // view gives 177 px tiles, 3 of them, with a margin of (600-531)/2 = 34 px to center the
        // strip.
        int originalItemWidth = (int) ((((float) viewHeight) / videoHeight) * videoWidth);
        int count = viewWidth / originalItemWidth;
        int viewOffsetX = (viewWidth - originalItemWidth * count) / 2;
        Bitmap destBitmap;
        try {
            destBitmap = Bitmap.createBitmap(viewWidth, viewHeight, android.graphics.Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            LogUtil.logException("VideoBitmapLoader", e);
            VideoBitmapLoader.deliver(loader, getPriority(), this.item, null);
            return;
        }
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint(1);
        Rect srcRect = new Rect();
        Rect destRect = new Rect();
        // Frame i is taken at (i+1)/count of the duration, so the last tile shows the end: with
        // count 3 and a duration of 9000, the times are 3000, 6000 and 9000.
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = loader.parser.getScaledFrame(this.item, (int) (((float) (i + 1) / count) * videoDuration), originalItemWidth, viewHeight);
            if (bitmap != null) {
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                destRect.set(0, 0, originalItemWidth, viewHeight);
                destRect.offsetTo(i * originalItemWidth + viewOffsetX, 0);
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                // Each source frame is recycled right after drawing to free its memory before the
                // next grab; a frame that could not be grabbed leaves its slot unfilled.
                bitmap.recycle();
            }
        }
        VideoBitmapLoader.deliver(loader, getPriority(), this.item, destBitmap);
    }
}
