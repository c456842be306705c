/*
 * A LinearLayout for banners that XML layouts can declare. setAdDismissed switches it between GONE
 * and VISIBLE, so a dismissed banner gives up its space instead of leaving a gap.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds a banner; once the banner is dismissed the container hides.
 */
public class BannerAdsContainer extends LinearLayout {
    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDismissed(boolean dismissed) {
        setVisibility(dismissed ? GONE : VISIBLE);
    }
}
