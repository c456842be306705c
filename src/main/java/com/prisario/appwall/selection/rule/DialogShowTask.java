/*
 * Saves a dialog show count change by calling GiftDao.updateGift with a ShowCountColumn for the
 * dialog key; DialogSelector runs it on the IO executor.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

class DialogShowTask implements Runnable {
    final GiftEntity entity;

    DialogShowTask(DialogSelector dialogSelector, GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGift(entity, new ShowCountColumn("dialog"));
    }
}
