/*
 * Saves the list show counts of a whole list through GiftDao.updateGifts; ListSelector runs it on
 * the IO executor after a counter reset.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.ShowCountColumn;

import java.util.List;

class ListListTask implements Runnable {
    final List items;

    ListListTask(ListSelector listSelector, List items) {
        this.items = items;
    }

    @Override
    public void run() {
        GiftDao.getInstance().updateGifts(items, new ShowCountColumn("list"));
    }
}
