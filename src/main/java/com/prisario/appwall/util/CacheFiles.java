/*
 * Maps a gift image URL to a path under a "gift" folder in the app cache, or in the JVM temp
 * folder when no application is known yet; a null URL gives null.
 */
package com.prisario.appwall.util;

import android.content.Context;

import com.lb.library.ActivityLifecycleManager;

import java.io.File;

/**
 * Where a downloaded gift image is kept: one file per URL in the app's cache folder.
 */
public class CacheFiles {
    public static String getFilePath(String url) {
        if (url == null) {
            return null;
        }
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        File dir = new File(context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getPath(), "gift");
        // The name is the URL's hex hash code plus its length. For example, hash 0x1a2b and length
        // 40 give "1a2b_40", so two URLs share a file only when both values match.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length()).getPath();
    }
}
