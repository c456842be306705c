/*
 * Runnable posted by finishLoad that passes the load source and result to the callback's
 * onGiftLoadEnd, doing nothing when the callback is null.
 */
package com.prisario.appwall.data.sync;

import com.prisario.appwall.model.GiftResult;

class GiftLoadResultTask implements Runnable {

    final GiftLoadHelper loadHelper;
    /**
     * Load source as passed to finishLoad: 1 for network, anything else for local.
     */
    final int state;
    final GiftResult result;


    GiftLoadResultTask(GiftLoadHelper loadHelper, int state, GiftResult result) {
        this.loadHelper = loadHelper;
        this.state = state;
        this.result = result;
    }


    @Override
    public void run() {
        if (loadHelper.callback != null) {
            loadHelper.callback.onGiftLoadEnd(state, result);
        }
    }
}
