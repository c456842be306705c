/*
 * Resolves gift image URLs against the local gift image cache, preferring a downloaded file over
 * the network.
 */
package com.prisario.adv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.appwall.util.CacheFiles;
import com.lb.library.FileUtil;

import java.io.File;

/**
 * Gift images: taken from the gift image cache when downloaded there, else loaded from the web.
 */
public class AdImageLoader {
    public static void loadImage(ImageView view, String url) {
        if (view == null || url == null) {
            return;
        }
        String path = CacheFiles.getFilePath(url);
        // Glide gets the cached File when it exists and the URL otherwise; a null view or URL
        // loads nothing.
        Object model = FileUtil.fileExists(path) ? new File(path) : url;
        Glide.with(view).load(model).into(view);
    }

    /** The downloaded image of this URL, or null when it is not in the cache. */
    public static Bitmap getBitmap(String url) {
        String path = CacheFiles.getFilePath(url);
        if (path == null || !FileUtil.fileExists(path)) {
            return null;
        }
        // Also returns null when the cached file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
