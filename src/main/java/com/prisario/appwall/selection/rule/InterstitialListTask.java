/*
 * Saves the interstitial show counts of a whole list through GiftDao.updateGifts;
 * InterstitialSelector runs it on the IO executor after resetting the counters.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

import java.util.List;

class InterstitialListTask implements Runnable {
    final List items;

    InterstitialListTask(InterstitialSelector interstitialSelector, List items) {
        this.items = items;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGifts(items, new ShowCountColumn("interstitial"));
    }
}
