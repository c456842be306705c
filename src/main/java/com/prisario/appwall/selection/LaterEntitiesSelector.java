/*
 * Returns a new list of the entities at or after an anchor's position that are not excluded or
 * dismissed and have a non-null target URL, kept in input order. A null anchor yields an empty
 * list, not null.
 */
package com.prisario.appwall.selection;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class LaterEntitiesSelector implements EntitySelector {
    private GiftEntity anchor;
    private boolean includeCurrent;

    @Override
    public Object select(List entities) {
        List<GiftEntity> result = new ArrayList<>();
        if (anchor != null) {
            boolean showed = includeCurrent;
            // With anchor position 4, includeCurrent true keeps positions from 4 up; false raises
            // the bound to 5, dropping the anchor's own slot.
            int sortKey = anchor.getPosition();
            if (!showed) {
                sortKey++;
            }
            for (GiftEntity entity : (List<GiftEntity>) entities) {
                if (!entity.isExcluded() && entity.getPosition() >= sortKey && entity.getTargetUrl() != null && !entity.isDismissed()) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    public LaterEntitiesSelector(GiftEntity anchor, boolean includeCurrent) {
        this.anchor = anchor;
        this.includeCurrent = includeCurrent;
    }
}
