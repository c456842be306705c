/*
 * Wraps a NativeAdView built from an item layout and binds a native ad's headline, body and call
 * to action into it. A container built in code gets its key and layout and builds the ad view at
 * once; one declared in XML keeps the defaults and builds it on the first bind. Loading goes
 * through AdvManager.attachNativeAd, which gives a native agent this container.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import video.player.hd.videoplayer.R;

/**
 * Shows one native ad of an ad key ("ADMOB_NATIVE" when declared in a layout) in a given item
 * layout: headline, body and call to action.
 */
public class NativeAdsContainer extends LinearLayout {
    private String adKey = "ADMOB_NATIVE";
    private int layoutId = R.layout.adv_exit_dialog_admob;
    private NativeAdView adView;

    /**
     * Only the orientation is set here; the ad view is made by the first bindNativeAd.
     */
    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public NativeAdsContainer(Context context, String adKey, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        this.adKey = adKey;
        this.layoutId = layoutId;
        ensureAdView();
    }

    /** Builds the item layout inside the ad view once; the views are there before an ad is. */
    private NativeAdView ensureAdView() {
        // The layout is inflated straight into the NativeAdView, so the asset views become its
        // descendants.
        if (adView == null) {
            adView = new NativeAdView(getContext());
            LayoutInflater.from(getContext()).inflate(layoutId, adView, true);
        }
        // After dismiss has removed it, the same ad view is added back, and any views already
        // present are cleared first.
        if (adView.getParent() == null) {
            removeAllViews();
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return adView;
    }

    public void bindNativeAd(NativeAd nativeAd) {
        NativeAdView view = ensureAdView();
        TextView headline = view.findViewById(R.id.admob_native_item_headline);
        TextView body = view.findViewById(R.id.admob_native_item_body);
        TextView action = view.findViewById(R.id.admob_native_item_action);
        // Missing asset views are skipped, so a layout may leave out any of the three ids.
        if (headline != null) {
            headline.setText(nativeAd.getHeadline());
            view.setHeadlineView(headline);
        }
        if (body != null) {
            body.setText(nativeAd.getBody());
            view.setBodyView(body);
        }
        if (action != null) {
            action.setText(nativeAd.getCallToAction());
            view.setCallToActionView(action);
        }
        // Called after the asset views are registered, and the container is shown again even if an
        // earlier dismiss(true) hid it.
        view.setNativeAd(nativeAd);
        setVisibility(VISIBLE);
    }

    public void dismiss(boolean hide) {
        removeAllViews();
        if (hide) {
            setVisibility(GONE);
        }
    }

    /**
     * Puts an ad of the key here: a loaded one at once, else (without onlyLoaded) one that is
     * requested now and shown when it arrives.
     */
    public void loadAd(boolean onlyLoaded) {
        AdvManager.getInstance().attachNativeAd(adKey, this, onlyLoaded);
    }

    /** Drops the ad shown and asks for a new one. */
    public void refresh() {
        // dismiss(false) clears the views but keeps the container visible while the new request
        // runs.
        dismiss(false);
        loadAd(false);
    }

    /** Shows the next loaded ad, if any, in place of the current one. */
    public void refreshAd() {
        loadAd(true);
    }
}
