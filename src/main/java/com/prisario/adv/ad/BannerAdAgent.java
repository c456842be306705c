/*
 * Loads an anchored adaptive banner for one ad unit id at a time and places it into a ViewGroup
 * container. loadNext builds an AdView for the next pending id and wires it to adListener.
 * notifyLoaded then shows the banner at once if a container is set, or destroys it if the load
 * failed. destroyAd releases both the container and the AdView.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

/**
 * 底部横幅广告
 */
public class BannerAdAgent extends BaseAd {
    private AdView adView;
    protected ViewGroup container;

    protected BannerAdAgent(Context context, AdmobIdGroup admobIdGroup) {
        super(context, admobIdGroup);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void loadNext() {
        if (!pendingItems.isEmpty()) {
            String adUnitId = pendingItems.remove(0);
            // A new AdView is created for every attempt and replaces the reference to the previous
            // one.
            adView = new AdView(getContext());
            adView.setAdSize(createAdSize());
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(adListener);
            adView.loadAd(AdRequestConfig.getAdRequest());
            if (LogUtil.enabled) {
                Log.v("BannerAdAgent", "loadAdByOrder:" + toString());
            }
        }
    }

    @Override
    protected void notifyLoaded(boolean result) {
        super.notifyLoaded(result);
        if (result) {
            if (container != null) {
                show(null);
            }
        } else {
            // After a failed final result, the AdView and the container are both released.
            destroyAd();
        }
    }

    @Override
    protected void onDismissed() {
        if (container instanceof BannerAdsContainer) {
            ((BannerAdsContainer) container).setAdDismissed(true);
        }
    }

    @Override
    protected void destroyAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected boolean showAd(Activity activity) {
        // The parent check stops an already attached AdView from being added again, which a
        // ViewGroup would reject; in that case false is returned.
        if (container != null && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return true;
        }
        return false;
    }

    protected AdSize createAdSize() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels are converted to dp with truncation; for example, a 1080-pixel-wide screen at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner sized to the screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * A container set before the load completes lets notifyLoaded show the banner as soon as it
     * loads.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
