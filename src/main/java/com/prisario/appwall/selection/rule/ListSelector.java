/*
 * Picks the list-placement entity by cycling show counts: each collected candidate can be chosen
 * interval times per cycle before the next is tried. Counts change in memory at once and are saved
 * on the IO executor through ListShowTask, or through ListListTask after a reset.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.adv.GiftConfig;
import com.prisario.appwall.GiftEntity;
import com.lb.library.thread.ThreadPools;

import java.util.List;

public class ListSelector extends BaseSelector {
    private boolean countShows;

    public ListSelector(boolean countShows) {
        this.countShows = countShows;
    }

    @Override
    public Object select(List entities) {
        int interval = GiftConfig.getShowCount("list");
        if (interval == 0) {
            return null;
        }
        List items = collect(entities, GiftConfig.getStartPosition("list"), GiftConfig.getMaxCount("list"));
        if (items.isEmpty()) {
            return null;
        }
        for (GiftEntity entity : (List<GiftEntity>) items) {
            // With interval 2, counts 0 and 1 qualify, 2 is skipped since 2 % 3 = 2, and 3
            // qualifies again as 3 % 3 = 0.
            if (entity.getListShowCount() % (interval + 1) < interval) {
                if (countShows) {
                    entity.setListShowCount(entity.getListShowCount() + 1);
                    ThreadPools.getIoExecutor().execute(new ListShowTask(this, entity));
                }
                return entity;
            }
        }
        // Every entity reached the interval: reset the counters and start over
        for (GiftEntity entity : (List<GiftEntity>) items) {
            entity.setListShowCount(0);
        }
        // After the reset the first candidate is returned; with countShows its count starts at 1,
        // counting this show.
        GiftEntity entity2 = (GiftEntity) items.get(0);
        if (countShows) {
            entity2.setListShowCount(1);
        }
        ThreadPools.getIoExecutor().execute(new ListListTask(this, items));
        return entity2;
    }
}
