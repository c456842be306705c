/*
 * Saves one entity's list show count by calling GiftDao.updateGift with a ShowCountColumn for the
 * list key; ListSelector runs it on the IO executor.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

class ListShowTask implements Runnable {
    final GiftEntity entity;

    ListShowTask(ListSelector listSelector, GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGift(entity, new ShowCountColumn("list"));
    }
}
