/*
 * Listens to exit interstitials: it shows a leave progress dialog when the ad opens and posts
 * ResumeTask after the shower's closeDelay once the ad closes.
 */
package com.prisario.adv.shower;

import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.dialog.AdvProgressDialog;

class IntervalListener implements AdStateListener {
    final ExitShower shower;

    IntervalListener(ExitShower rule) {
        this.shower = rule;
    }

    @Override
    public void onAdUsed() {
    }

    @Override
    public void onAdLoaded(boolean success) {

    }

    @Override
    public void onAdClosed() {
        // This is posted on the shower's main-thread handler; with closeDelay 2000 the exit
        // callback runs 2 s after the ad closes.
        shower.handler.postDelayed(new ResumeTask(this), shower.closeDelay);
    }

    @Override
    public void onAdOpened() {
        if (shower.closeDelay > 0)
            AdvProgressDialog.showLeave(shower.activity, shower.reportPending);

    }
}
