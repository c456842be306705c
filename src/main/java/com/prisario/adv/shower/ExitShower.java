/*
 * Decides what happens on app exit. When exit ads are blocked it runs the callback at once;
 * otherwise it shows a RateDialog, an ExitDialog or the interstitial. The rate path hands the ad
 * to ExitCallback, which later calls showWithAd. showWithAd attaches IntervalListener, which shows
 * a leave dialog when the ad opens; closeDelay ms after the ad closes, ResumeTask dismisses that
 * dialog and runs the callback. With no ad, showWithAd resets the resume time and runs the
 * callback right away.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.appwall.util.LogConfig;
import app.media.util.MediaUtils;

/**
 * 退出触发器，根据对应的条件显示RateDialog、ExitDialog或直接展示广告
 */
public class ExitShower extends AdShower {
    Activity activity;
    private boolean canShowFlag = true;
    private boolean showOnExit = true;
    // ExitDialog是否默认显示
    private boolean showDefault = true;

    /**
     * These are the milliseconds between the ad closing and the callback; at 0 or less, no leave
     * dialog is shown when the ad opens.
     */
    int closeDelay = 2000;

    private boolean useGift = false;

    private boolean dismissAllowed = false;

    /**
     * This value is passed to AdvProgressDialog.showLeave when the ad opens.
     */
    boolean reportPending = true;

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable callback;

    private boolean rateEnabled = true;

    public ExitShower(Activity context) {
        this.activity = context;
    }

    @Override
    public boolean canShow() {
        return canShowFlag && !(AdRequestConfig.isExitAdBlocked());
    }

    @Override
    public void show(InterstitialAgent ad, boolean isUsed) {
        // The block is checked again here, so show behaves correctly even when canShow was not
        // called first.
        if (AdRequestConfig.isExitAdBlocked()) {
            if (callback != null)
                callback.run();
        } else {
            ExitCallback exitCallback = new ExitCallback(this, ad);
            boolean con4 = MediaUtils.isNetworkConnected(activity);
            if (LogConfig.isDebug())
                Log.i("ExitShower", "con1:" + showOnExit + " con2:" + AdRequestConfig.isRateDialogAllowed()
                        + " con3:" + AdPreferences.isAdRate() + " con4:" + con4);
            // The rate dialog takes priority and needs all four conditions, including a network
            // connection.
            if (showOnExit && AdRequestConfig.isRateDialogAllowed() && AdPreferences.isAdRate() && con4) {
                RateDialog.show2(activity, exitCallback, useGift, rateEnabled);
            } else if (ad == null && showDefault && con4) {
                ExitDialog.showExit(activity, useGift, callback);
            } else {
                // This is reached when an ad exists, or when there is no network or showDefault is
                // false.
                showWithAd(ad);
            }
        }
    }


    /**
     * 显示ad，可能为null。
     */
    final void showWithAd(InterstitialAgent ad) {
        if (ad != null) {
            ad.addListener(new IntervalListener(this));
            ad.show(activity);
        } else {
            // The resume time is reset before the callback, just as ResumeTask does on the ad
            // path.
            AdRequestConfig.resetResumeTime(true);
            if (callback != null)
                callback.run();
        }
    }

    public ExitShower setUseGift(boolean useGift) {
        this.useGift = useGift;
        return this;
    }

    public ExitShower setDismissAllowed(boolean dismissAllowed) {
        this.dismissAllowed = dismissAllowed;
        return this;
    }

    public ExitShower setCallback(Runnable run) {
        this.callback = run;
        return this;
    }
}
