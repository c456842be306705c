/*
 * Native agent that builds an AdLoader for each id, keeps the delivered NativeAd and binds it into
 * a NativeAdsContainer supplied by the caller. Success arrives through NativeLoadListener, which
 * shows the ad at once when a container is already set; failures go through the shared adListener.
 * On load failure or release, the container is emptied and the native ad destroyed; on dismissal,
 * the container is dismissed.
 */
package com.prisario.adv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtil;

import app.text.StringUtils;

public class NativeAgent extends BaseAd {
    NativeAdsContainer container;
    private AdLoader adLoader;
    NativeAd nativeAd;

    /**
     * Lets BaseAd notify listeners first, then on failure empties and forgets the container and
     * destroys any native ad. This cleanup runs even when BaseAd ignored the result because the
     * state was already past loading.
     */
    @Override
    protected void notifyLoaded(boolean successed) {
        super.notifyLoaded(successed);
        if (!successed) {
            if (this.container != null) {
                this.container.removeAllViews();
                this.container = null;
            }
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
                this.nativeAd = null;
            }
        }
    }

    public NativeAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void loadNext() {
        if (!this.pendingItems.isEmpty()) {
            String adId = (String) this.pendingItems.remove(0);
            // Video starts unmuted. The bridge is attached as the loader's AdListener so that
            // failures and ad events reach the agent.
            this.adLoader = new AdLoader.Builder(getContext(), adId).forNativeAd(new NativeLoadListener(this)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).withAdListener(adListener).build();
            this.adLoader.loadAd(AdRequestConfig.createRequest());
            if (LogUtil.enabled) {
                StringBuilder sb = StringUtils.newStringBuilder("loadAdByOrder:");
                sb.append(super.toString());
                Log.v("NativeAdAgent", sb.toString());
            }
        }
    }

    /**
     * Replaces the default release: closing dismisses the container, and the agent is not released
     * here.
     */
    @Override
    protected void onDismissed() {
        if (this.container != null) {
            this.container.dismiss(true);
        }
    }

    @Override
    protected void destroyAd() {
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    /**
     * Ignores the activity, so NativeLoadListener can call show(null). It binds only when both a
     * container and a loaded ad exist.
     */
    @Override
    protected boolean showAd(Activity activity) {
        if (this.container != null && this.nativeAd != null) {
            if (LogUtil.enabled) {
                Log.v("NativeAdAgent", "showAd succeed!");
            }
            this.container.bindNativeAd(this.nativeAd);
            return true;
        } else if (LogUtil.enabled) {
            Log.v("NativeAdAgent", "showAd failed!");
            return false;
        } else {
            return false;
        }
    }

    /**
     * A container set before loading finishes lets the ad be bound as soon as it arrives.
     */
    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }

}
