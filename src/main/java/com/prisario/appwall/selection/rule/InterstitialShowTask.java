/*
 * Saves one entity's interstitial show count by calling GiftDao.updateGift with a ShowCountColumn
 * for the interstitial key; InterstitialSelector runs it on the IO executor.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

class InterstitialShowTask implements Runnable {
    final GiftEntity entity;

    InterstitialShowTask(InterstitialSelector interstitialSelector, GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGift(entity, new ShowCountColumn("interstitial"));
    }
}
