/*
 * Holds one process-wide instance, built when the class loads; the API level is checked once
 * there, so getTopTip returns the same TopOverlayTip, or null on older platforms, for the whole
 * run.
 */
package com.prisario.music.model.video;

import android.os.Build;

/**
 * Gives the check for a display cutout at the top of the screen where the platform can report
 * one (API 28 and later); below that there is none to check.
 */
final class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();
    /**
     * Created only from API 28, so TopOverlayTip's platform calls are never reached on older
     * devices; callers must check for null.
     */
    private final TopOverlayTip topTip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new TopOverlayTip() : null;

    private OverlayManager() {
    }

    static OverlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null before API 28.
     */
    TopOverlayTip getTopTip() {
        return topTip;
    }
}
