/*
 * Shows a start-up interstitial once, guarded by AdRequestConfig's start flag, then runs a
 * callback and finishes the activity if asked to. With no ad, show runs TimeoutTask at once.
 * Otherwise it shows the ad, attaches ActivityFinishListener and posts TimeoutTask after 3 s, and
 * the listener cancels that timeout when the ad opens or closes. Those helpers read the
 * package-private fields directly.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.request.AdRequestConfig;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

/**
 * Activity式入口广告，广告结束或超时后执行回调，并可关闭Activity
 */
public class ActivityShower extends AdShower {
    private Activity activity;
    private boolean enabled = true;
    private boolean finished = false;
    private boolean finishOnClose;
    Handler handler;
    Runnable callback;
    InterstitialAgent loadedAd;
    Runnable timeoutTask;
    AdStateListener closeListener;

    /**
     * The finished flag makes activity.finish run at most once across timeout, open and close.
     */
    static void finishIfNeeded(ActivityShower shower) {
        if (!shower.finished && shower.finishOnClose) {
            if (shower.activity != null) {
                shower.finished = true;
                // Calling finish is skipped on an activity that is already finishing or destroyed.
                if (!shower.activity.isFinishing() && !shower.activity.isDestroyed())
                    shower.activity.finish();
            }
        }
    }

    @Override
    public boolean canShow() {
        // Showing is allowed only while the start ad has not yet been shown.
        return !(AdRequestConfig.isStartAdShown()) && enabled;
    }

    @Override
    public void show(InterstitialAgent ad, boolean isUsed) {
        if (LogUtil.enabled)
            UiUtil.showToastText(activity, 0, "L.isDebug=true,日志打印未关闭");

        // onStartShow is recorded even when there is no ad.
        AdRequestConfig.onStartShow();
        if (ad == null) {
            // Without an ad the callback runs right away and the activity may be finished.
            timeoutTask.run();
        } else {
            loadedAd = ad;
            AdRequestConfig.setStartAdShown(true);
            ad.addListener(closeListener);
            ad.show(activity);
            // If the ad neither opens nor closes within 3000 ms, TimeoutTask detaches the listener
            // and runs the callback.
            handler.postDelayed(timeoutTask, 3000);
        }
    }

    public ActivityShower(Activity activity) {
        this.timeoutTask = new TimeoutTask(this);
        this.closeListener = new ActivityFinishListener(this);
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * 广告打开、关闭或超时后关闭Activity
     */
    public ActivityShower setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
        return this;
    }

    public ActivityShower setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }
}
