/*
 * Stores the loaded native ad, reports success, and shows the ad right away if the agent already
 * has a container. show(null) works because native display needs no activity.
 */
package com.prisario.adv.ad;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener;

class NativeLoadListener implements OnNativeAdLoadedListener {
    final NativeAgent agent;

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        agent.nativeAd = nativeAd;
        agent.notifyLoaded(true);
        if (agent.container != null) {
            agent.show(null);
        }
    }

    NativeLoadListener(NativeAgent nativeAgent) {
        agent = nativeAgent;
    }
}
