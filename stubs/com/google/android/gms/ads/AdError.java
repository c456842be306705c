/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        // The SDK gives JSON with a Cause entry here; this stub gives one plain line.
        return "{ Code: " + code + " Message: " + message + " Domain: " + domain + " }";
    }
}
