/*
 * Ends the exit-ad path after IntervalListener posts it once the ad closes: it dismisses progress
 * dialogs, resets the resume time and runs ExitShower's callback if one is set.
 */
package com.prisario.adv.shower;

import com.prisario.adv.dialog.AdvProgressDialog;
import com.prisario.adv.request.AdRequestConfig;

class ResumeTask implements Runnable {
    final IntervalListener listener;

    ResumeTask(IntervalListener ruleListener) {
        this.listener = ruleListener;
    }

    @Override
    public void run() {
        AdvProgressDialog.dismissAll();
        AdRequestConfig.resetResumeTime(true);
        if (listener.shower.callback != null)
            listener.shower.callback.run();
    }
}
