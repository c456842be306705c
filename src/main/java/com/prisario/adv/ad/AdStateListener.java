/*
 * Receives a BaseAd's load result and its use, open and close events.
 */
package com.prisario.adv.ad;

public interface AdStateListener {
    void onAdLoaded(boolean succeed);

    void onAdUsed();

    void onAdOpened();

    void onAdClosed();
}
