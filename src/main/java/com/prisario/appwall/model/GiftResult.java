/*
 * Holds a gift list together with a placement rule per category name. Every named category starts
 * at start 0, count 1 and limit -1. prepare numbers the gifts by their index. setData replaces
 * both the list and the map with another result's contents.
 */
package com.prisario.appwall.model;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gift list with the placement rule of each category; it is both a load result and the cache
 * that DataSource keeps. The category map starts with every category the selectors read, so saved
 * rules can be applied to it.
 */
public class GiftResult {
    private static final String[] CATEGORIES = {"carousel", "dialog", "interstitial", "list", "rate", "sidebar", "wall"};
    private final List<GiftEntity> giftEntities = new ArrayList<>();
    private final Map<String, CategoryConfig> categoryMap = new HashMap<>();

    public GiftResult() {
        for (String category : CATEGORIES) {
            // Each category gets its own CategoryConfig, so changing one category's rule leaves
            // the others unchanged.
            categoryMap.put(category, new CategoryConfig(0, 1, -1));
        }
    }

    public List<GiftEntity> getGiftEntities() {
        return giftEntities;
    }

    public Map<String, CategoryConfig> getCategoryMap() {
        return categoryMap;
    }

    public boolean isEmpty() {
        return giftEntities.isEmpty();
    }

    public int getGiftCount() {
        return giftEntities.size();
    }

    /**
     * Numbers the gifts by their place in the list, which the selectors compare with the start
     * index of a category.
     */
    public void prepare() {
        // Positions follow the current list order: for gifts a, b, c they become 0, 1, 2. Call
        // this again after the order or contents change.
        for (int i = 0; i < giftEntities.size(); i++) {
            giftEntities.get(i).setPosition(i);
        }
    }

    /**
     * Sets the installed flag of the gift with this package; returns whether it changed.
     */
    public boolean updateInstallState(String packageName, boolean installed) {
        boolean changed = false;
        for (GiftEntity entity : giftEntities) {
            // Every entity with that package is updated, not only the first; a null package name
            // matches nothing and returns false.
            if (packageName != null && packageName.equals(entity.getPackageName()) && entity.isInstalled() != installed) {
                entity.setInstalled(installed);
                changed = true;
            }
        }
        return changed;
    }

    public void setData(GiftResult result) {
        giftEntities.clear();
        // Only references are copied, so both results share the same GiftEntity objects
        // afterwards.
        giftEntities.addAll(result.giftEntities);
        categoryMap.clear();
        // The defaults are dropped, not merged, so a category missing from result is missing here
        // too; the CategoryConfig objects are shared as well.
        categoryMap.putAll(result.categoryMap);
    }

    public void clear() {
        // Only the gifts are removed; the category rules stay.
        giftEntities.clear();
    }

    @Override
    public String toString() {
        return "GiftResult{gifts=" + giftEntities.size() + ", categories=" + categoryMap + "}";
    }
}
