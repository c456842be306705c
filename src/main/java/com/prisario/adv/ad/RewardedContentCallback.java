/*
 * Routes rewarded full-screen events to the agent's bridge. Dismissal and failure to show both
 * count as closed, and showing marks rewardState 1 before reporting opened.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedContentCallback extends FullScreenContentCallback {
    final RewardedAgent agent;

    RewardedContentCallback(RewardedAgent rewardedAgent) {
        super();
        agent = rewardedAgent;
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
        // Set before forwarding so that rewardState already reads 1 while the open is handled.
        agent.rewardState = 1;
        agent.adListener.onAdOpened();
    }
}
