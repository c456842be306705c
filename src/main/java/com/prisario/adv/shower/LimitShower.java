/*
 * Throttles ads on top of DefaultShower by counting unused show calls in a static counter that all
 * instances share. Each show with isUsed false adds one, and opening or using an ad resets the
 * count to 0. canShow passes once the count reaches the interval from AdPreferences, or while the
 * count is still -1 and interval limiting is off.
 */
package com.prisario.adv.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.lb.library.LogUtil;

public class LimitShower extends DefaultShower {

    private String adKey;
    private String placement;
    private int placementLevel;

    public LimitShower(Activity context, String adKey, String placement) {
        super(context);
        this.adKey = adKey;
        this.placement = placement;
        // The default level is 5 for "main" and 3 for any other placement; setPlacementLevel
        // overrides it.
        this.placementLevel = "main".equals(placement) ? 5 : 3;
    }

    private boolean enabled2 = true;

    /**
     * 间隔
     * <li>未使用广告时 +1
     * <li>广告使用或展示后，值清零
     */
    private static int intervalCount = -1;

    public static int getIntervalCount() {
        return intervalCount;
    }

    @Override
    public void onAdUsed() {
        super.onAdUsed();
        intervalCount = 0;
    }

    @Override
    public boolean canShow() {
        if (LogUtil.enabled)
            Log.v("LimitShower", "sIntervalCount:" + intervalCount + " max:" + getMaxCount());
        // Example: with an interval of 3, a count of 2 gives false; one more unused show raises
        // the count to 3, which gives true.
        return enabled2 ? (intervalCount < 0 && !AdRequestConfig.isIntervalLimitEnabled())
                || intervalCount >= getMaxCount() : false;
    }

    @Override
    public void show(InterstitialAgent ad, boolean isUsed) {
        if (!enabled2) {
            isUsed = (intervalCount < 0 && !AdRequestConfig.isIntervalLimitEnabled())
                    || intervalCount >= getMaxCount();
        }

        if (!isUsed)
            intervalCount = Math.max(0, intervalCount) + 1;
        super.show(ad, isUsed);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        intervalCount = 0;
    }

    public static void setIntervalCount(int count) {
        intervalCount = count;
    }

    private int getMaxCount() {
        "main".equals(placement);
        // The limit comes from AdPreferences for this key, placement and level.
        return AdPreferences.getInterval(adKey, placement, placementLevel);
    }

    public LimitShower setPlacementLevel(int lv) {
        this.placementLevel = lv;
        return this;
    }

    public LimitShower setCallback(Runnable closeCallback) {
        // This uses the same callback slot as setCloseCallback, but returns a LimitShower for
        // chaining.
        setCloseCallback(closeCallback);
        return this;
    }

}
