/*
 * Defines ad triggers: canShow reports whether the conditions allow an ad, and show presents the
 * given ad, which may be null.
 */
package com.prisario.adv.shower;

import com.prisario.adv.ad.InterstitialAgent;

/**
 * 广告显示触发器，判断广告条件是否允许
 */
public abstract class AdShower {
    public abstract boolean canShow();

    public abstract void show(InterstitialAgent ad, boolean isUsed);
}
