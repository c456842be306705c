/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
