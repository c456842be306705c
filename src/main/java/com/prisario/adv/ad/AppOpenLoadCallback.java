/*
 * Receives the result of AppOpenAd.load and reports it through the owner's adListener, so app-open
 * loads share the same retry and notify path as the other ads.
 */
package com.prisario.adv.ad;

import android.os.SystemClock;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenAdAgent owner;

    AppOpenLoadCallback(AppOpenAdAgent AppOpenAdAgent, ConstructorMarker constructorMarker) {
        this.owner = AppOpenAdAgent;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        // loadedTime and appOpenAd are set before the listener runs, so getState ageing and showAd
        // already see the new ad.
        owner.loadedTime = SystemClock.elapsedRealtime();
        owner.appOpenAd = appOpenAd;
        owner.adListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.adListener.onAdFailedToLoad(loadAdError);
    }
}
