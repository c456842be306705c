/*
 * Receives the asynchronous interstitial load result, keeps the loaded ad on the agent and
 * forwards success, or the load error, to the agent's bridge.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAgent agent;

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);
        // Stored before forwarding so the ad is in place when the loaded event is handled.
        agent.interstitialAd = ad;
        agent.adListener.onAdLoaded();
    }

    InterstitialLoadCallback(InterstitialAgent interstitialAgent) {
        super();
        agent = interstitialAgent;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        super.onAdFailedToLoad(err);
        agent.adListener.onAdFailedToLoad(err);
    }
}
