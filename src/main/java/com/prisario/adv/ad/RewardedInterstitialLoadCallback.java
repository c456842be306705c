/*
 * Takes the result of an asynchronous rewarded interstitial load: the ad is stored on the agent,
 * and success or the error is handed to the agent's bridge.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    final RewardedInterstitialAgent agent;

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        super.onAdLoaded(ad);
        // Stored first so the agent holds an ad to show once the loaded event is handled.
        agent.rewardedInterstitialAd = ad;
        agent.adListener.onAdLoaded();
    }

    RewardedInterstitialLoadCallback(RewardedInterstitialAgent rewardedInterstitialAgent) {
        super();
        agent = rewardedInterstitialAgent;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        super.onAdFailedToLoad(err);
        agent.adListener.onAdFailedToLoad(err);
    }
}
