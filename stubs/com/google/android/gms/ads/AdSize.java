/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner is 50 dp high, or 90 dp from a width of 728 dp up. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here; the SDK reads the screen size from it to pick the height.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
