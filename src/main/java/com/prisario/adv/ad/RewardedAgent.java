/*
 * Rewarded agent that loads a rewarded ad per id attempt and shows it with a content callback and
 * a reward listener. It tracks in rewardState whether the ad was shown and whether the reward was
 * earned.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

import app.text.StringUtils;

public class RewardedAgent extends BaseAd {
    RewardedAd rewardedAd;
    // 1 once the ad was shown, 2 once the reward was earned
    int rewardState;

    protected RewardedAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void loadNext() {
        // Consumes the first untried id and starts an asynchronous load; nothing happens once the
        // list is empty.
        if (!this.pendingItems.isEmpty()) {
            String adId = (String) this.pendingItems.remove(0);
            RewardedAd.load(getContext(), adId, AdRequestConfig.createRequest(), new RewardedLoadCallback(this));
            if (LogUtil.enabled) {
                StringBuilder sb = StringUtils.newStringBuilder("loadAdByOrder:");
                sb.append(super.toString());
                Log.v("RewardAdAgent", sb.toString());
            }
        }
    }

    /**
     * Unhooks the content callback so late full-screen events are not forwarded, then drops the
     * ad.
     */
    @Override
    protected void destroyAd() {
        if (this.rewardedAd != null) {
            this.rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd = null;
        }
    }

    /**
     * Fails without a loaded ad or an activity. Otherwise it attaches the content callback before
     * showing, so open, close and failure to show are all reported.
     */
    @Override
    protected boolean showAd(Activity activity) {
        if (LogUtil.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        if (this.rewardedAd == null || activity == null) {
            return false;
        }
        if (LogUtil.enabled) {
            Log.e("RewardAdAgent", "showAd:2222");
        }
        this.rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
        this.rewardedAd.show(activity, new RewardedEarnedListener(this));
        return true;
    }

}
