/*
 * Picks the sidebar entity by cycling show counts: each collected candidate can be chosen interval
 * times per cycle before the next is tried. Counts change in memory at once and are saved on the
 * IO executor through SidebarShowTask, or through SidebarListTask after a reset.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.adv.GiftConfig;
import com.prisario.appwall.GiftEntity;
import com.lb.library.thread.ThreadPools;

import java.util.List;

public class SidebarSelector extends BaseSelector {
    private boolean countShows;

    public SidebarSelector(boolean countShows) {
        this.countShows = countShows;
    }

    @Override
    public Object select(List entities) {
        int interval = GiftConfig.getShowCount("sidebar");
        if (interval == 0) {
            return null;
        }
        List items = collect(entities, GiftConfig.getStartPosition("sidebar"), GiftConfig.getMaxCount("sidebar"));
        if (items.isEmpty()) {
            return null;
        }
        for (GiftEntity entity : (List<GiftEntity>) items) {
            // With interval 3, counts 0 to 2 qualify, 3 is skipped since 3 % 4 = 3, and 4
            // qualifies again as 4 % 4 = 0.
            if (entity.getSidebarShowCount() % (interval + 1) < interval) {
                if (countShows) {
                    entity.setSidebarShowCount(entity.getSidebarShowCount() + 1);
                    ThreadPools.getIoExecutor().execute(new SidebarShowTask(this, entity));
                }
                return entity;
            }
        }
        // Every entity reached the interval: reset the counters and start over
        for (GiftEntity entity : (List<GiftEntity>) items) {
            entity.setSidebarShowCount(0);
        }
        // After the reset the first candidate is returned; with countShows its count starts at 1,
        // counting this show.
        GiftEntity entity2 = (GiftEntity) items.get(0);
        if (countShows) {
            entity2.setSidebarShowCount(1);
        }
        ThreadPools.getIoExecutor().execute(new SidebarListTask(this, items));
        return entity2;
    }
}
