/*
 * Shared collection step for the placement selectors: it builds up to limit candidates, with the
 * entity at index freq first and the rest following in list order. Each candidate must not be
 * excluded and must pass GiftTextUtil.isDisplayable. A negative limit means 1000.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftTextUtil;
import app.media.util.MediaUtils;
import com.prisario.appwall.selection.EntitySelector;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelector implements EntitySelector {
    protected List collect(List entities, int freq, int limit) {
        if (limit < 0) {
            limit = 1000;
        }
        List results = new ArrayList();
        if (!MediaUtils.isIndexOutOfRange(entities, freq)) {
            GiftEntity primary = (GiftEntity) entities.get(freq);
            if (!primary.isExcluded() && GiftTextUtil.isDisplayable(primary)) {
                results.add(primary);
                if (results.size() >= limit) {
                    return results;
                }
            }
        }
        for (GiftEntity entity : (List<GiftEntity>) entities) {
            // Entities whose position equals freq are skipped here; when the primary's position
            // matches its index, this keeps it from being added twice.
            if (entity.getPosition() != freq && !entity.isExcluded() && GiftTextUtil.isDisplayable(entity)) {
                results.add(entity);
                if (results.size() >= limit) {
                    break;
                }
            }
        }
        return results;
    }
}
