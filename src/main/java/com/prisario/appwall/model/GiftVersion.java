/*
 * Holds, fixed at construction, what the version request returned: the list version and two reload
 * intervals in milliseconds.
 */
package com.prisario.appwall.model;

/**
 * Answer of the version request: the gift list version and the two reload intervals in ms.
 */
public class GiftVersion {
    /**
     * Never null when built by VersionRequest, which falls back to an empty string.
     */
    private String version;
    private long interval;
    private long subInterval;

    public GiftVersion(String version, long interval, long subInterval) {
        this.version = version;
        this.interval = interval;
        this.subInterval = subInterval;
    }

    public String getVersion() {
        return version;
    }

    public long getInterval() {
        return interval;
    }

    public long getSubInterval() {
        return subInterval;
    }

    @Override
    public String toString() {
        return "GiftVersion{version=" + version + ", interval=" + interval + ", subInterval=" + subInterval + "}";
    }
}
