/*
 * A plain settings holder. The values that may change have chained setters, while the enabled
 * flag, the dialog style, the reopen interval and the click limit are fixed final values. AppWall
 * keeps the instance passed to init and reads it afterwards, so later setter calls on that same
 * object are seen there.
 */
package com.prisario.appwall;

import com.prisario.adv.request.AdInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the app wall, handed to AppWall.init. The gift service hosts ("primary,backup")
 * default to the system properties "appwall.url" and "gamewall.url", so a start command can point
 * them at a replacement service.
 */
public class AppWallConfig {
    /**
     * Starts empty and is handed out by reference, so callers add intervals through getIntervals
     * before init.
     */
    private final List<AdInterval> intervals = new ArrayList<>();
    private final boolean enabled = true;
    private boolean autoRefresh = true;
    private final int giftDialogShowStyle = 0;
    private final int reopenDialogInterval = 40000;
    private final int maxClickCount = 3;
    /**
     * Read once, when the config is created. Without the property, the host stays null until a
     * setter supplies one.
     */
    private String appWallUrl = System.getProperty("appwall.url");
    private String gameWallUrl = System.getProperty("gamewall.url");

    /** Interstitial interval of each ad key, saved by AdPreferences.updateAppWallConfig. */
    public List<AdInterval> getIntervals() {
        return intervals;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether init also looks for a newer gift list at once. */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * Returns this, so settings can be chained before the config is passed to AppWall.init.
     */
    public AppWallConfig setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    /** 1 shows the pending gift dialog whatever the interval count. */
    public int getGiftDialogShowStyle() {
        return giftDialogShowStyle;
    }

    /** Milliseconds in the background after which an open ad may show again. */
    public int getReopenDialogInterval() {
        return reopenDialogInterval;
    }

    /** Clicks after which a gift is no longer offered. */
    public int getMaxClickCount() {
        return maxClickCount;
    }

    public String getAppWallUrl() {
        return appWallUrl;
    }

    public AppWallConfig setAppWallUrl(String appWallUrl) {
        this.appWallUrl = appWallUrl;
        return this;
    }

    public String getGameWallUrl() {
        return gameWallUrl;
    }

    public AppWallConfig setGameWallUrl(String gameWallUrl) {
        this.gameWallUrl = gameWallUrl;
        return this;
    }
}
