/*
 * Holds one category's placement values: a start index, a show count and a show limit. The
 * no-argument constructor leaves all three at 0. GiftResult creates one per category with 0, 1 and
 * -1.
 */
package com.prisario.appwall.model;

/**
 * Placement rule of one gift category (carousel, dialog, interstitial, list, rate, sidebar, wall):
 * the list index to start from, the show count and the most gifts to offer.
 */
public class CategoryConfig {
    /**
     * Compared by the selectors with the position that GiftResult.prepare gives each gift.
     */
    private int startIndex;
    private int showCount;
    private int showLimit;

    public CategoryConfig() {
    }

    public CategoryConfig(int startIndex, int showCount, int showLimit) {
        this.startIndex = startIndex;
        this.showCount = showCount;
        this.showLimit = showLimit;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    @Override
    public String toString() {
        // Used when GiftResult's category map is printed.
        return "{startIndex=" + startIndex + ", showCount=" + showCount + ", showLimit=" + showLimit + "}";
    }
}
