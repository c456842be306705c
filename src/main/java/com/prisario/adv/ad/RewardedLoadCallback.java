/*
 * Stores a loaded rewarded ad on the agent and forwards success, or the load error, to the agent's
 * shared bridge listener.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final RewardedAgent agent;

    @Override
    public void onAdLoaded(RewardedAd ad) {
        super.onAdLoaded(ad);
        // Assigned before forwarding so the agent holds the ad when the loaded event is handled.
        agent.rewardedAd = ad;
        agent.adListener.onAdLoaded();
    }

    RewardedLoadCallback(RewardedAgent rewardedAgent) {
        super();
        agent = rewardedAgent;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        super.onAdFailedToLoad(err);
        agent.adListener.onAdFailedToLoad(err);
    }
}
