/*
 * Keeps the ad flow's shared flags and counters in static fields, so every screen reads and
 * changes one state without passing it around. Ad code reports what it opens and shows through the
 * record methods and the setters, and activity callbacks call onActivityResumed. The query methods
 * combine these flags into yes-or-no answers. The skip counter ties them together: recordAdOpened
 * sets it to 1, and the next resume that comes more than a second after the previous one, with no
 * full-screen ad up, brings it back to 0.
 */
package com.prisario.adv.request;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.data.ActivityFilter;
import com.prisario.appwall.display.GiftActivity;

/**
 * Process-wide state of the ad flow: what is on screen now, what this session has already shown,
 * and the rules that follow from it.
 */
public class AdRequestConfig {
    /** Minimum time in the background before an app-open ad, in ms. */
    private static final long APP_OPEN_INTERVAL = 30000;
    /**
     * Per-type counters indexed by ad type. The record methods ignore any type outside 0 to 7
     * instead of throwing.
     */
    private static final int[] openedCounts = new int[8];
    private static final int[] shownCounts = new int[8];
    private static boolean fullScreenAdShowing;
    private static boolean adShowing;
    private static boolean dialogShowing;
    private static boolean startAdShown;
    private static boolean hideEnterAd;
    private static boolean externalLaunch;
    private static boolean rated;
    /** No purchase removes the ads of this app. */
    private static final boolean adRemoved = false;
    private static int skipCount;
    /**
     * The elapsed-realtime stamp of the last resume, start-ad turn or exit. onActivityResumed
     * compares against it to ignore a repeat resume within one second.
     */
    private static long resumeTime;

    /** Ad and gift screens never get an open ad over them. */
    private static final ActivityFilter OPEN_FILTER = new ActivityFilter() {
        @Override
        public boolean accept(Activity activity) {
            // Rejects null, both gift screens, and any activity whose class name starts with the
            // Google ads package.
            return activity != null && !(activity instanceof GiftDisplayActivity) && !(activity instanceof GiftActivity)
                    && !activity.getClass().getName().startsWith("com.google.android.gms.ads");
        }
    };

    /**
     * Each call builds a new default request with no extras.
     */
    public static AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }

    /** Same as createRequest. */
    public static AdRequest getAdRequest() {
        return createRequest();
    }

    /**
     * Both open-ad paths share this one filter instance.
     */
    public static ActivityFilter getAdmobOpenFilter() {
        return OPEN_FILTER;
    }

    public static ActivityFilter getAppWallOpenFilter() {
        return OPEN_FILTER;
    }

    public static long getAppOpenInterval() {
        return APP_OPEN_INTERVAL;
    }

    /**
     * Foreground returns still to skip before an open ad or a pending gift may show; an opened ad
     * sets one, so coming back from it shows nothing new.
     */
    public static int getSkipCount() {
        return skipCount;
    }

    public static boolean isFullScreenAdShowing() {
        return fullScreenAdShowing;
    }

    public static void setFullScreenAdShowing(boolean showing) {
        fullScreenAdShowing = showing;
    }

    public static boolean isAppWallDisabled() {
        return adRemoved || !AppWall.getInstance().getConfig().isEnabled();
    }

    /** A return to the foreground uses up one skip once no full-screen ad covers the app. */
    public static void onActivityResumed() {
        // Example: an ad opens and skipCount becomes 1. The user comes back 5 s later with no
        // full-screen ad flagged, so skipCount drops to 0. A resume that comes within 1000 ms of
        // the previous one uses up nothing.
        if (!fullScreenAdShowing && skipCount > 0 && SystemClock.elapsedRealtime() - resumeTime > 1000) {
            skipCount--;
        }
        // The stamp is updated on every resume, even when no skip was used. This way the
        // one-second window always counts from the latest resume.
        resumeTime = SystemClock.elapsedRealtime();
    }

    public static void recordAdOpened(int type) {
        if (type >= 0 && type < openedCounts.length) {
            openedCounts[type]++;
        }
        // The counter is set to 1 rather than incremented, so several ads opened in a row still
        // cost only one resume.
        skipCount = 1;
    }

    public static void recordAdShown(int type) {
        if (type >= 0 && type < shownCounts.length) {
            shownCounts[type]++;
        }
    }

    /** The exit dialog may show when no other ad dialog or ad is up. */
    public static boolean isAvailable() {
        return !dialogShowing && !fullScreenAdShowing && !adShowing;
    }

    public static void onDialogShown() {
        dialogShowing = true;
    }

    public static void onDialogDismissed() {
        dialogShowing = false;
    }

    public static void onRated() {
        rated = true;
    }

    public static void onRateClicked() {
        rated = true;
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static boolean isStartAdShown() {
        // A set hideEnterAd counts as if the start ad had already been shown, which keeps the
        // start ad from showing.
        return startAdShown || hideEnterAd;
    }

    public static void setStartAdShown(boolean shown) {
        startAdShown = shown;
    }

    /** The start ad's turn counts as a resume, so no open ad follows right after it. */
    public static void onStartShow() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Since adRemoved is always false, only a covering full-screen ad blocks the exit ad here.
     */
    public static boolean isExitAdBlocked() {
        return adRemoved || fullScreenAdShowing;
    }

    /** The rate dialog shows at most until the user rated in this session. */
    public static boolean isRateDialogAllowed() {
        return !rated;
    }

    /**
     * Called when the app is left through the exit path: the time counts as a resume, and with
     * restart set the next start is treated as a new session (start ad again).
     */
    public static void resetResumeTime(boolean restart) {
        resumeTime = SystemClock.elapsedRealtime();
        if (restart) {
            // Clearing skipCount as well keeps a skip left over from the last session from using
            // up the next session's first resume.
            startAdShown = false;
            skipCount = 0;
        }
    }

    /** A session opened by another app (VIEW intent) does not get the first limited interstitial. */
    public static boolean isIntervalLimitEnabled() {
        return externalLaunch;
    }

    public static boolean isExternalLaunch() {
        return externalLaunch;
    }

    public static void setExternalLaunch(boolean external) {
        externalLaunch = external;
    }

    public static boolean isAdRemoved() {
        return adRemoved;
    }

    /** Ads are off until the facade is initialised. */
    public static boolean isAdDisabled() {
        return !com.prisario.adv.AdvManager.getInstance().isInitialized();
    }

    public static void setHideEnterAd(boolean hide) {
        hideEnterAd = hide;
    }
}
