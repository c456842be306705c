/*
 * Rotates through ready, selectable entities one step per select call and reports whether the pick
 * differs from the previous one. collect gathers candidates starting from the configured carousel
 * start position and, when sortKey is set, filters them by a category pattern; select then
 * advances past current. current, pending and enabled are instance state shared by both methods,
 * and select runs collect before it reads current, so a reset made inside collect takes effect in
 * the same call.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.adv.GiftConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftTextUtil;
import com.lb.library.CommonUtil;
import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselSelector extends BaseSelector {
    private GiftEntity current;
    private boolean enabled;
    private final boolean loop;
    private boolean pending;
    private final String sortKey;

    /**
     * With loop true only exclusion matters; the display text is not checked.
     */
    private boolean isSelectable(GiftEntity entity) {
        return !entity.isExcluded() && (loop || GiftTextUtil.isDisplayable(entity));
    }

    public CarouselSelector(String sortKey, boolean loop) {
        this.sortKey = sortKey;
        this.loop = loop;
    }

    @Override
    public Object select(List entities) {
        // While disabled, the current entity is kept as long as it is still selectable and present
        // in the list, and it is reported as unchanged.
        if (!enabled && current != null && isSelectable(current) && entities.contains(current)) {
            return new SelectionResult(current, false);
        }
        GiftEntity next = null;
        if (GiftConfig.getShowCount("carousel") != 0) {
            List collected = collect(entities, GiftConfig.getStartPosition("carousel"), GiftConfig.getMaxCount("carousel"));
            if (!collected.isEmpty()) {
                int index;
                if (current != null) {
                    // indexOf gives -1 when current is absent, so the rotation restarts at 0; with
                    // [A, B, C] and current C, (2 + 1) % 3 = 0 picks A.
                    index = (collected.indexOf(current) + 1) % collected.size();
                } else {
                    index = 0;
                }
                next = (GiftEntity) collected.get(index);
            }
        }
        boolean different = !CommonUtil.objectEquals(next, current);
        current = next;
        return new SelectionResult(current, different);
    }

    @Override
    protected List collect(List entities, int freq, int limit) {
        // With a sortKey the configured limit is ignored and 1000 is used instead.
        if (sortKey != null || limit < 0) {
            limit = 1000;
        }
        List results = new ArrayList();
        if (!MediaUtils.isIndexOutOfRange(entities, freq)) {
            GiftEntity primary = (GiftEntity) entities.get(freq);
            if (isSelectable(primary)) {
                if (primary.isReady()) {
                    results.add(primary);
                    // Once a previously unready primary becomes ready, current is cleared so that
                    // this select restarts the rotation at the primary.
                    if (pending) {
                        pending = false;
                        current = null;
                    }
                } else {
                    pending = true;
                }
            }
        }
        for (GiftEntity entity : (List<GiftEntity>) entities) {
            if (entity.getPosition() != freq && isSelectable(entity) && entity.isReady()) {
                results.add(entity);
                if (results.size() >= limit) {
                    // Returning here at the limit skips the keyword filter below.
                    return results;
                }
            }
        }
        if (!(sortKey == null || results.isEmpty())) {
            MediaUtils.removeMatching(results, new KeywordFilter(sortKey));
        }
        return results;
    }

    public GiftEntity getCurrent() {
        return current;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
