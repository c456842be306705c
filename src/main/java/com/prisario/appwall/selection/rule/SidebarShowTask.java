/*
 * Saves one entity's sidebar show count by calling GiftDao.updateGift with a ShowCountColumn for
 * the sidebar key; SidebarSelector runs it on the IO executor.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

class SidebarShowTask implements Runnable {
    final GiftEntity entity;

    SidebarShowTask(SidebarSelector sidebarSelector, GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGift(entity, new ShowCountColumn("sidebar"));
    }
}
