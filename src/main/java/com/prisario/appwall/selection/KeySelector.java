/*
 * Finds the first entity whose package name or target URL equals the key, scanning in list order
 * and testing the package name first for each entity. A package match flags and returns the
 * entity. A URL match stops the scan with its flag set. A null key or no match returns null.
 */
package com.prisario.appwall.selection;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class KeySelector implements EntitySelector {
    private String key;

    @Override
    public Object select(List entities) {
        if (key != null) {
            for (Object object : entities) {
                GiftEntity entity = (GiftEntity) object;
                if (key.equals(entity.getPackageName())) {
                    entity.setPackageMatched(true);
                    return entity;
                }
                if (key.equals(entity.getTargetUrl())) {
                    // A match on the target URL only flags the entity; nothing is returned
                    entity.setUrlMatched(true);
                    return null;
                }
            }
        }
        return null;
    }

    public KeySelector(String key) {
        this.key = key;
    }
}
