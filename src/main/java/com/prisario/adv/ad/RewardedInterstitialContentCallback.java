/*
 * Forwards rewarded interstitial full-screen events to the agent's bridge. Both dismissal and
 * failure to show are reported as a close, and the showing event is reported as an open.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedInterstitialContentCallback extends FullScreenContentCallback {
    final RewardedInterstitialAgent agent;

    RewardedInterstitialContentCallback(RewardedInterstitialAgent rewardedInterstitialAgent) {
        super();
        agent = rewardedInterstitialAgent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        agent.adListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError err) {
        super.onAdFailedToShowFullScreenContent(err);
        agent.adListener.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Marks the ad as shown before the open is forwarded, so handlers already see rewardState
        // 1.
        agent.rewardState = 1;
        agent.adListener.onAdOpened();
    }
}
