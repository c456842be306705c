/*
 * Shows an ad in the given activity and returns a boolean result.
 */
package com.prisario.adv.ad;

import android.app.Activity;

public interface ShowableAd {
    boolean show(Activity activity);
}
