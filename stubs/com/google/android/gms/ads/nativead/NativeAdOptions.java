/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    /**
     * The options are held but never read here, whereas the SDK applies them to the native ads it
     * loads.
     */
    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class Builder {
        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
