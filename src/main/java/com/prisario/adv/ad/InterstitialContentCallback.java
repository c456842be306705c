/*
 * Maps an interstitial's full-screen events to the agent's bridge: a failed show is reported as
 * closed just like a dismissal, and the showing event is reported as opened.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback{
    final InterstitialAgent agent;

    InterstitialContentCallback(InterstitialAgent adAgent) {
        super();
        agent = adAgent;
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
        agent.adListener.onAdOpened();
    }
}
