/*
 * Pairs the carousel's chosen entity, which may be null, with whether it differs from the previous
 * pick, as CarouselSelector.select builds it.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;

public class SelectionResult {
    boolean changed;
    GiftEntity entity;

    public SelectionResult(GiftEntity entity, boolean changed) {
        this.entity = entity;
        this.changed = changed;
    }

    public GiftEntity getEntity() {
        return entity;
    }

    public boolean isChanged() {
        return changed;
    }
}
