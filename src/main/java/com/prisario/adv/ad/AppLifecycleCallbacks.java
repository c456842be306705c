/*
 * Shows an app-open ad when an activity starts after enough time has passed since the last
 * lifecycle event. lastActivityTime is refreshed on create, pause and stop, and at the end of
 * every start. The Google app-open ad is tried first when its filter accepts the activity, and the
 * AppWall open ad is the fallback when that one was not shown.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.AdvProgressDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.shower.LimitShower;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.display.AppWallDisplayState;

/**
 *  App生命周期回调监听器，用于监听到切入前台/后台回调并展示广告
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set on every activity creation, so the start that follows a create never shows an ad.
     */
    private boolean skipNextStart;
    private long lastActivityTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActivityTime = SystemClock.elapsedRealtime();
        skipNextStart = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long nowTime = SystemClock.elapsedRealtime();
        if (skipNextStart) {// 跳过第一次start
            skipNextStart = false;
        } else if (nowTime - lastActivityTime >= Math.max(AdRequestConfig.getAppOpenInterval(), AdPreferences.getReopenDialogInterval())
                && !AdRequestConfig.isFullScreenAdShowing() && !AppWallDisplayState.isShowing()) {
            // Reached only when the gap is at least the larger of the two configured intervals and
            // neither a full-screen ad nor the AppWall is showing. For example, with intervals of
            // 30000 and 60000 ms, a gap of 45000 ms shows nothing.
            boolean admob = false;// 是否展示AdMob开屏
            if (AdRequestConfig.getAdmobOpenFilter().accept(activity)) {
                if (AdvManager.getInstance().isAdReady("ADMOB_APP_OPEN")) {
                    LimitShower.setIntervalCount(0);
                    AdvManager.getInstance().showAppOpenAd(activity, null);
                    admob = true;
                } else {
                    // When the ad is not ready, a load is started so it may be ready on a later
                    // return, and this start falls through to the AppWall branch.
                    AdvManager.getInstance().loadAd("ADMOB_APP_OPEN");
                }
            }
            if (!admob && AdRequestConfig.getAppWallOpenFilter().accept(activity)// AppWall开屏
                    && !AdRequestConfig.isFullScreenAdShowing() && !AdRequestConfig.isAppWallDisabled()
                    && AdRequestConfig.getSkipCount() <= 0) {
                if (AppWall.getInstance().canShowOpenAd()) {
                    // An interval count of -1 becomes 1 and any positive count becomes 0. A count
                    // of 0 or another negative value is left unchanged before the AppWall ad is
                    // shown.
                    boolean preRegister = LimitShower.getIntervalCount() > 0;
                    boolean firstRequest = LimitShower.getIntervalCount() == -1;
                    if (preRegister || firstRequest) {
                        if (preRegister) {
                            LimitShower.setIntervalCount(0);
                        } else {
                            LimitShower.setIntervalCount(1);
                        }
                    }
                    AppWall.getInstance().showOpenAd(activity, null);
                }
            }
        }
        // Updated even when the start was skipped or no ad was shown, so the next gap is measured
        // from this start.
        lastActivityTime = nowTime;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdRequestConfig.onActivityResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActivityTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lastActivityTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdvProgressDialog.dismissFor(activity);
        RateDialog.dismissFor(activity);
    }
}
