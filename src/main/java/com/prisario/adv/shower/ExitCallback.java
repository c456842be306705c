/*
 * Passes the rate dialog's result back to ExitShower. When the result reports an attached ad, the
 * ad captured at construction is shown through showWithAd; otherwise nothing happens here.
 */
package com.prisario.adv.shower;

import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.dialog.RateResultListener;

class ExitCallback implements RateResultListener {
    final ExitShower exitShower;
    final InterstitialAgent ad;

    ExitCallback(ExitShower exitShower, InterstitialAgent ad) {
        this.exitShower = exitShower;
        this.ad = ad;
    }

    @Override
    public void onResult(boolean send, boolean isAdvAttach) {
        if (isAdvAttach) {
            exitShower.showWithAd(ad);
        }
    }
}
