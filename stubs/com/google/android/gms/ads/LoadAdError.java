/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at the 20.x-23.x API
 * the app calls. Only the members the app calls are here; loads never fill: each load calls back the
 * failure with a LoadAdError (no fill), so the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** The SDK's code for a request that got no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The SDK's constructor also takes a cause and response info; this stub keeps neither.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Posts a no-fill failure to the main thread, as the SDK reports load results there after the
     * load call has returned.
     */
    public static void postNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    /** Receiver of a stand-in load failure. */
    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
