/*
 * Holds one process-wide set of counters, kept only in memory. onFailed counts wrong entries,
 * onSuccess clears both the count and any pending grant, and reset clears the count while setting
 * the grant that isResetGranted reports.
 */
package com.prisario.music.view;

/**
 * Keeps, for the privacy lock, the wrong entries made since the last success and whether the
 * user has earned a new password by answering the security question.
 */
public class LockScreenMonitor {
    private static final LockScreenMonitor INSTANCE = new LockScreenMonitor();
    /**
     * Counts up from 0 until onSuccess or reset, with no cap applied.
     */
    private int failedCount;
    private boolean resetGranted;

    private LockScreenMonitor() {
    }

    public static LockScreenMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Called once the security question has been answered: the wrong entries are forgotten and
     * the next setup may replace the stored password.
     */
    public void reset() {
        failedCount = 0;
        resetGranted = true;
    }

    public boolean isResetGranted() {
        return resetGranted;
    }

    /**
     * Called when a password has been entered correctly or saved.
     */
    public void onSuccess() {
        failedCount = 0;
        resetGranted = false;
    }

    /**
     * Returns the number of wrong entries so far, this one included.
     */
    public int onFailed() {
        return ++failedCount;
    }
}
