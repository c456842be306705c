/*
 * Returns each non-excluded entity whose position is at or past the configured wall start
 * position, in list order; unlike the other rule selectors it skips the show count, max count and
 * displayable checks.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.adv.GiftConfig;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class WallSelector extends BaseSelector {
    @Override
    public Object select(List entities) {
        int freq = GiftConfig.getStartPosition("wall");
        List collected = new ArrayList();
        for (GiftEntity entity : (List<GiftEntity>) entities) {
            if (entity.getPosition() >= freq && !entity.isExcluded()) {
                collected.add(entity);
            }
        }
        return collected;
    }
}
