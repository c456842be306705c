/*
 * Rewarded interstitial agent with the same flow as the rewarded agent. It loads one ad per id
 * attempt, shows it with a content callback and a reward listener, and records show and reward
 * progress in rewardState.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

import app.text.StringUtils;

public class RewardedInterstitialAgent extends BaseAd {
    RewardedInterstitialAd rewardedInterstitialAd;
    // 1 once the ad was shown, 2 once the reward was earned
    int rewardState;

    protected RewardedInterstitialAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void loadNext() {
        // Removes and tries the first pending id. With none left, no load starts and no result
        // follows.
        if (!this.pendingItems.isEmpty()) {
            String adId = (String) this.pendingItems.remove(0);
            RewardedInterstitialAd.load(getContext(), adId, AdRequestConfig.createRequest(), new RewardedInterstitialLoadCallback(this));
            if (LogUtil.enabled) {
                StringBuilder sb = StringUtils.newStringBuilder("loadAdByOrder:");
                sb.append(super.toString());
                Log.v("RewardAdAgent", sb.toString());
            }
        }
    }

    /**
     * Detaches the content callback before dropping the reference, so later full-screen events
     * stop reaching the agent.
     */
    @Override
    protected void destroyAd() {
        if (this.rewardedInterstitialAd != null) {
            this.rewardedInterstitialAd.setFullScreenContentCallback(null);
            this.rewardedInterstitialAd = null;
        }
    }

    /**
     * Returns false when the ad or the activity is missing, which leaves BaseAd in the loaded
     * state. Otherwise it wires both callbacks and shows the ad.
     */
    @Override
    protected boolean showAd(Activity activity) {
        if (LogUtil.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        if (this.rewardedInterstitialAd == null || activity == null) {
            return false;
        }
        if (LogUtil.enabled) {
            Log.e("RewardAdAgent", "showAd:2222");
        }
        this.rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialContentCallback(this));
        this.rewardedInterstitialAd.show(activity, new RewardedInterstitialEarnedListener(this));
        return true;
    }

}
