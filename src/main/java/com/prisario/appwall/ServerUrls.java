/*
 * Holds the two hosts of a gift service and lets a caller fail over by swapping them.
 * getCurrentUrl picks the primary, or the backup when the primary is empty. This makes a config
 * with only a backup host still usable.
 */
package com.prisario.appwall;

import android.text.TextUtils;

/**
 * The hosts of one gift service: a primary one and an optional backup, tried in that order.
 */
public class ServerUrls {
    private String primary;
    private String backup;

    public ServerUrls(String primary, String backup) {
        this.primary = primary;
        this.backup = backup;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(primary) || !TextUtils.isEmpty(backup);
    }

    /**
     * May return null or an empty string when isValid is false.
     */
    public String getCurrentUrl() {
        return TextUtils.isEmpty(primary) ? backup : primary;
    }

    public boolean hasBackup() {
        // True only when both hosts are set. A lone backup is already the current host, so it does
        // not count as a fallback.
        return !TextUtils.isEmpty(primary) && !TextUtils.isEmpty(backup);
    }

    /**
     * The backup becomes the host tried first.
     */
    public void swapPriority() {
        // A second swap returns to the first host, so repeated failures alternate between the two.
        String temp = primary;
        primary = backup;
        backup = temp;
    }

    @Override
    public String toString() {
        return "ServerUrls{" + primary + ", " + backup + "}";
    }
}
