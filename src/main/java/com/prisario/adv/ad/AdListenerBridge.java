/*
 * Forwards Google Mobile Ads listener events to the owning BaseAd. A failed load is queued again
 * through LoadQueue while owner.pendingItems still holds ad unit ids and owner.getState() is below
 * 2. Otherwise a failure, like a success, is passed to the owner as the final load result.
 */
package com.prisario.adv.ad;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.prisario.adv.loader.LoadQueue;
import com.lb.library.LogUtil;

class AdListenerBridge extends AdListener {
    final BaseAd owner;

    AdListenerBridge(BaseAd BaseAd) {
        this.owner = BaseAd;
    }

    @Override
    public void onAdClosed() {
        owner.notifyClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (LogUtil.enabled) {
            Log.v("BaseAd", owner.toString() + "加载失败,剩余请求数：" + owner.pendingItems.size() + " 失败原因:" + loadAdError.toString());
        }
        if (!owner.pendingItems.isEmpty() && owner.getState() < 2) {
            LoadQueue.enqueue(owner);
        } else {
            owner.notifyLoaded(false);
        }
    }

    @Override
    public void onAdLoaded() {
        owner.notifyLoaded(true);
    }

    @Override
    public void onAdOpened() {
        owner.notifyOpened();
    }
}
