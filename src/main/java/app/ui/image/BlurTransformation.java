/*
 * Glide transformation that turns a picture into a soft background. The bitmap is centre-cropped
 * and its pixels are copied into an int array. Repeated horizontal and vertical box blurs then run
 * through a second array, and the result is written into a bitmap taken from Glide's pool. The
 * radius is part of the disk cache key and of equals and hashCode, so pictures blurred with
 * different radii are cached apart.
 */
package app.ui.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the picture for a background: centre-cropped to the target size, then three box blur
 * passes in each direction, which come close to a Gaussian blur.
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Shared instance with radius 12: each box pass averages a window of 25 pixels.
     */
    public static final BlurTransformation DEFAULT = new BlurTransformation(12);
    private static final String ID = "app.ui.image.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = cropped.getWidth();
        int height = cropped.getHeight();
        int[] pixels = new int[width * height];
        cropped.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result is in pixels again.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        // A pooled bitmap may hold old content, but setPixels below overwrites every pixel.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // centerCrop can return the input itself when it already fits; only a separate cropped
        // bitmap goes back to the pool.
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours up to radius away along rows (horizontal) or columns,
     * with a running sum per channel; the edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // For rows a line is one row and neighbours are 1 apart; for columns a line is one column
        // and neighbours are width apart.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for the first output: with radius 12, indices -12..-1 clamp to 0, so
            // the border pixel counts 13 times among the 25.
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[start + clamp(i, length) * step];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xFF;
                g += (pixel >> 8) & 0xFF;
                b += pixel & 0xFF;
            }
            // After writing pixel i the window slides by one: the pixel at i - radius leaves and
            // the one at i + radius + 1 enters, so every output costs constant work.
            for (int i = 0; i < length; i++) {
                // Integer division truncates: a red sum of 5012 over a window of 25 gives 200.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(String.valueOf(radius).getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Equal radius means equal transformation, which matches the cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
