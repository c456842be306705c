/*
 * Banner agent variant with type code 3 that requests a medium rectangle size. On close it
 * dismisses its container, when that is a RectangleAdsContainer, instead of using the inherited
 * handling.
 */
package com.prisario.adv.ad;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.RectangleAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;

public class RectangleAgent extends BannerAdAgent {
    public RectangleAgent(Context context, AdmobIdGroup group) {
        super(context, group);
    }

    @Override
    public int getType() {
        return 3;
    }

    protected void onDismissed() {
        if (this.container instanceof RectangleAdsContainer) {
            ((RectangleAdsContainer) this.container).dismiss(true);
        }
    }

    protected AdSize createAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }
}
