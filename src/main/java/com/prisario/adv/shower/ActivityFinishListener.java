/*
 * Listens to the ad that ActivityShower shows. Opening or closing the ad cancels the shower's
 * timeout, and closing also runs the callback; both may finish the activity through
 * finishIfNeeded.
 */
package com.prisario.adv.shower;

import com.prisario.adv.ad.AdStateListener;

class ActivityFinishListener implements AdStateListener {
    final ActivityShower shower;

    ActivityFinishListener(ActivityShower shower) {
        this.shower = shower;
    }

    @Override
    public void onAdUsed() {
    }


    @Override
    public void onAdLoaded(boolean success) {
    }

    @Override
    public void onAdClosed() {
        // Cancelling the timeout first keeps TimeoutTask from running the callback a second time.
        shower.handler.removeCallbacks(shower.timeoutTask);
        if (shower.callback != null)
            shower.callback.run();
        ActivityShower.finishIfNeeded(shower);
    }

    @Override
    public void onAdOpened() {
        // Opening does not run the callback; that waits until the ad closes.
        ActivityShower.finishIfNeeded(shower);
        shower.handler.removeCallbacks(shower.timeoutTask);
    }
}
