/*
 * Relays the screen events of a shown app-open ad to the owner's adListener and keeps the global
 * full-screen flag in step. The flag is cleared on dismissal or on failure to show, and both are
 * reported as a close. It is set again when the ad is shown.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.prisario.adv.request.AdRequestConfig;

class AppOpenContentCallback extends FullScreenContentCallback {
    final AppOpenAdAgent owner;

    AppOpenContentCallback(AppOpenAdAgent appOpenAdAgent, ConstructorMarker constructorMarker) {
        this.owner = appOpenAdAgent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdRequestConfig.setFullScreenAdShowing(false);
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdRequestConfig.setFullScreenAdShowing(false);
        owner.adListener.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdRequestConfig.setFullScreenAdShowing(true);
        owner.adListener.onAdOpened();
    }

}
