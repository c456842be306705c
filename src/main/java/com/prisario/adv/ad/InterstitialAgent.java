/*
 * Interstitial agent that loads one full-screen ad per id attempt and shows it with callbacks that
 * feed BaseAd's state through the shared bridge.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

import app.text.StringUtils;

public class InterstitialAgent extends BaseAd {
    InterstitialAd interstitialAd;

    protected InterstitialAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    public int getType() {
        return 2;
    }

    /**
     * Takes and removes the first untried id and starts an asynchronous load. With no ids left it
     * does nothing, so no result is reported.
     */
    public void loadNext() {
        if (!this.pendingItems.isEmpty()) {
            String adId = (String) this.pendingItems.remove(0);
            InterstitialAd.load(getContext(), adId, AdRequestConfig.createRequest(), new InterstitialLoadCallback(this));
            if (LogUtil.enabled) {
                StringBuilder sb = StringUtils.newStringBuilder("loadAdByOrder:");
                sb.append(super.toString());
                Log.v("InterstitalAdAgent", sb.toString());
            }
        }
    }

    /**
     * Detaches the content callback so that late SDK events no longer reach this agent, then drops
     * the ad.
     */
    @Override
    protected void destroyAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }
    }

    /**
     * Returns false without a loaded ad or an activity. The callback is attached before show so
     * the open and close events are caught.
     */
    @Override
    protected boolean showAd(Activity activity) {
        if (this.interstitialAd == null || activity == null) {
            return false;
        }
        this.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
        this.interstitialAd.show(activity);
        AdRequestConfig.recordAdShown(getType());
        return true;
    }

}
