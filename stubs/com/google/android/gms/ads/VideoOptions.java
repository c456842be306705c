/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
