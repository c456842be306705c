/*
 * Loads and shows a Google app-open ad for one BaseAd slot. loadNext takes the next ad unit id
 * from pendingItems and starts a portrait load. AppOpenLoadCallback receives the result and stores
 * appOpenAd and loadedTime. showAd displays that ad and hands its screen events to
 * AppOpenContentCallback.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

/**
 * 开屏广告
 */
public class AppOpenAdAgent extends BaseAd {
    private final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this, null);
    private long requestTime;
    AppOpenAd appOpenAd;
    long loadedTime;

    protected AppOpenAdAgent(Context context, AdmobIdGroup admobIdGroup) {
        super(context, admobIdGroup);
    }

    @Override
    public void setState(int state) {
        // 记录加载广告的时间
        if (state == 1) {
            requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(state);
    }

    @Override
    public int getState() {
        // The stored state is never changed here; only the reported value ages. State 1 older than
        // 300000 ms (5 minutes) since requestTime reads as 3, and so does state 2 older than
        // 14400000 ms (4 hours) since loadedTime.
        int state = super.getState();
        if (state == 1) {
            long now = SystemClock.elapsedRealtime();
            if (now - requestTime > 300000) // 超时没有响应，大于5分钟
                return 3;
        }
        if (state == 2) {
            long now = SystemClock.elapsedRealtime();
            if (now - loadedTime > 14400000) // 4小时过期
                return 3;
        }
        return state;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void loadNext() {
        if (!pendingItems.isEmpty()) {
            String adUnitId = pendingItems.remove(0);
            requestTime = SystemClock.elapsedRealtime();
            AppOpenAd.load(getContext(), adUnitId, AdRequestConfig.getAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            if (LogUtil.enabled) {
                Log.v("AppOpenAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void destroyAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (appOpenAd != null && activity != null) {
            // The flag is set before show(), so the lifecycle checks see a full-screen ad at once,
            // before the content callback reports that it is shown.
            AdRequestConfig.setFullScreenAdShowing(true);
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this, null));
            appOpenAd.show(activity);
            return true;
        }
        return false;
    }

}
