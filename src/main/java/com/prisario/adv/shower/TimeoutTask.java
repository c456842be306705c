/*
 * Runs ActivityShower's fallback when no ad is given or the ad does not open or close in time. It
 * removes the close listener from the ad before running the callback, and then may finish the
 * activity.
 */
package com.prisario.adv.shower;

class TimeoutTask implements Runnable {
    final ActivityShower shower;

    TimeoutTask(ActivityShower shower) {
        this.shower = shower;
    }

    @Override
    public void run() {
        if (shower.loadedAd != null)
            shower.loadedAd.removeListener(shower.closeListener);

        if (shower.callback != null)
            shower.callback.run();

        ActivityShower.finishIfNeeded(shower);
    }
}
