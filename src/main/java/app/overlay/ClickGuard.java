package app.overlay;

import android.os.SystemClock;

/**
 * Drops rapid repeat taps: a click is allowed only when the last allowed one is at least
 * {@link #MIN_INTERVAL} ms ago.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private ClickGuard() {
    }

    public static synchronized boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        // A denied tap does not move the window, so a burst of taps lets the first one through.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
