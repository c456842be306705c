/*
 * Runnable posted by setLoading that tells the callback a load from the given source has begun,
 * skipping the call when the callback is null.
 */
package com.prisario.appwall.data.sync;

class GiftLoadStateTask implements Runnable {

    final GiftLoadHelper loadHelper;
    final int state;


    GiftLoadStateTask(GiftLoadHelper loadHelper, int state) {
        this.loadHelper = loadHelper;
        this.state = state;
    }


    @Override
    public void run() {
        if (loadHelper.callback != null) {
            loadHelper.callback.onGiftLoadBegin(state);
        }
    }
}
