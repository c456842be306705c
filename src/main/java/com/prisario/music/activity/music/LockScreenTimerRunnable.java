/*
 * Periodic task that refreshes the lock screen's time views, reposting itself on the activity's
 * handler 60000 ms later each time it runs.
 */
package com.prisario.music.activity.music;

class LockScreenTimerRunnable implements Runnable {

    final LockScreenActivity activity;

    LockScreenTimerRunnable(LockScreenActivity activityluckcreen1) {
        activity = activityluckcreen1;
    }

    @Override
    public void run() {
        // reschedules itself every minute
        activity.handler.postDelayed(this, 60000L);
        activity.updateTimeViews();
    }
}
