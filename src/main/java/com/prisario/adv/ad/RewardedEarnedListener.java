/*
 * Marks rewardState 2 when the SDK reports that the reward was earned. The reward item's type and
 * amount are not read; only a debug line is logged.
 */
package com.prisario.adv.ad;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.lb.library.LogUtil;

class RewardedEarnedListener implements OnUserEarnedRewardListener {
    final RewardedAgent agent;

    RewardedEarnedListener(RewardedAgent rewardedAgent) {
        agent = rewardedAgent;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        if (LogUtil.enabled) {
            Log.e("RewardAdAgent", "onUserEarnedReward:");
        }
        agent.rewardState = 2;
    }
}
