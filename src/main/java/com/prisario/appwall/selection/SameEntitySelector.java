/*
 * Looks up the element that equals the target, using each element's equals, and returns that list
 * instance rather than the target itself; null when nothing matches.
 */
package com.prisario.appwall.selection;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class SameEntitySelector implements EntitySelector {
    private GiftEntity target;

    @Override
    public Object select(List entities) {
        for (Object object : entities) {
            GiftEntity entity = (GiftEntity) object;
            if (entity.equals(target)) {
                return entity;
            }
        }
        return null;
    }

    public SameEntitySelector(GiftEntity target) {
        this.target = target;
    }
}
