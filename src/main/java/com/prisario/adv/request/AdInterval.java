/*
 * An immutable value that pairs an ad key with two interval counts, one for its main placement and
 * one for its extra placement.
 */
package com.prisario.adv.request;

/**
 * How many show chances an interval-limited interstitial of one ad key skips, for its "main" and
 * its "extra" placement.
 */
public class AdInterval {
    private final String name;
    private final int mainInterval;
    private final int extraInterval;

    /**
     * The intervals are stored exactly as given, with no range check.
     */
    public AdInterval(String name, int mainInterval, int extraInterval) {
        this.name = name;
        this.mainInterval = mainInterval;
        this.extraInterval = extraInterval;
    }

    public String getName() {
        return name;
    }

    public int getMainInterval() {
        return mainInterval;
    }

    public int getExtraInterval() {
        return extraInterval;
    }
}
