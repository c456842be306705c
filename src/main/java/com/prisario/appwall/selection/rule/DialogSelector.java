/*
 * Chooses one entity for the dialog placement: the first collected candidate whose dialog show
 * count is below the configured show count. When countShows is set, the chosen entity's count is
 * raised in memory and saved on the IO executor through DialogShowTask. A show count of 0, or no
 * candidate under it, returns null.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.adv.GiftConfig;
import com.prisario.appwall.GiftEntity;
import com.lb.library.thread.ThreadPools;
import com.prisario.appwall.util.GiftTextUtil;
import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogSelector extends BaseSelector {
    private final boolean countShows;

    public DialogSelector(boolean countShows) {
        this.countShows = countShows;
    }

    @Override
    public Object select(List entities) {
        int maxShows = GiftConfig.getShowCount("dialog");
        if (maxShows == 0) {
            return null;
        }
        for (GiftEntity entity : (List<GiftEntity>) collect(entities, GiftConfig.getStartPosition("dialog"), GiftConfig.getMaxCount("dialog"))) {
            if (entity.getDialogShowCount() < maxShows) {
                if (countShows) {
                    entity.setDialogShowCount(entity.getDialogShowCount() + 1);
                    ThreadPools.getIoExecutor().execute(new DialogShowTask(this, entity));
                }
                return entity;
            }
        }
        return null;
    }

    @Override
    protected List collect(List entities, int freq, int limit) {
        if (limit < 0) {
            limit = 1000;
        }
        List results = new ArrayList();
        // A LinkedList copy lets the start entity be moved without altering the caller's list.
        List candidates = new LinkedList(entities);
        if (!MediaUtils.isIndexOutOfRange(entities, freq)) {
            // Move the entity at the start position to the front
            candidates.add(0, candidates.remove(freq));
        }
        // Unlike BaseSelector, limit bounds how many candidates are examined, not how many are
        // kept; with limit 3 and freq 2 over e0 to e4, only e2, e0 and e1 are checked.
        int size = Math.min(limit, candidates.size());
        int i = 0;
        while (i < size) {
            GiftEntity entity = (GiftEntity) candidates.get(i);
            if (!entity.isExcluded() && GiftTextUtil.isDisplayable(entity)) {
                results.add(entity);
            }
            i++;
        }
        return results;
    }
}
