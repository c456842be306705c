/*
 * Shows a general interstitial. When there is none, it may fall back to a gift from AppWall shown
 * in GiftDisplayActivity. It registers itself as the ad's listener, so onAdClosed runs the close
 * callback; the callback also runs directly when nothing is displayed at all. LimitShower adds its
 * interval counting on top of these hooks.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.selection.rule.InterstitialSelector;
import com.lb.library.LogUtil;
import app.media.util.MediaUtils;

public class DefaultShower extends AdShower implements AdStateListener {
    public Activity activity;
    private Runnable closeCallback;
    private boolean enabled = true;

    public DefaultShower(Activity context) {
        this.activity = context;
    }

    @Override
    public boolean canShow() {
        return enabled;
    }


    @Override
    public void onAdUsed() {
        if (LogUtil.enabled)
            Log.v("DefaultShower", "onAdUsed");
    }

    @Override
    public void onAdLoaded(boolean success) {
        if (LogUtil.enabled)
            Log.v("DefaultShower", "onAdLoaded:" + success);
    }

    @Override
    public void show(InterstitialAgent ad, boolean isUsed) {
        // When this ad closes, closeCallback runs through onAdClosed.
        if (ad != null) {
            ad.addListener(this);
            ad.show(activity);
        } else {
            // The gift fallback needs isUsed, gift support enabled and a network connection.
            if (isUsed
                    && enabled
                    && RequestBuilder.isGiftEnabled()
                    && MediaUtils.isNetworkConnected(activity)) {
                GiftEntity gift = (GiftEntity) AppWall.getInstance().getDataSource()
                        .query(new InterstitialSelector(true));
                if (gift != null) {
                    // This object is passed as the gift screen's listener, and returning here
                    // skips the immediate close callback.
                    GiftDisplayActivity.start(activity, gift, this);
                    return;
                }
            }
            if (closeCallback != null)
                closeCallback.run();
        }
    }

    /**
     * @param closeCallback 1、Gift广告关闭时执行；2、没有任何广告显示时执行
     */
    public DefaultShower setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    @Override
    public void onAdClosed() {
        // This runs for every ad that closes while this object is its listener.
        if (closeCallback != null)
            closeCallback.run();

        if (LogUtil.enabled)
            Log.v("DefaultShower", "onAdClosed");
    }

    @Override
    public void onAdOpened() {
        if (LogUtil.enabled)
            Log.v("DefaultShower", "onAdOpened");

    }

}
