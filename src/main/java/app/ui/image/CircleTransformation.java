/*
 * Glide transformation that hands the crop to TransformationUtils.circleCrop at the requested
 * size. It has no parameters, so all instances are equal and the shared DEFAULT can be reused. For
 * the same reason, the cache key and hashCode come from the class identifier alone.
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
 * Crops the picture to a circle, as for the rotating album cover.
 */
public class CircleTransformation extends BitmapTransformation {
    public static final CircleTransformation DEFAULT = new CircleTransformation();
    private static final String ID = "app.ui.image.CircleTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Glide keys cached results with this, so a changed ID stops earlier cached circles from being
     * found.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
