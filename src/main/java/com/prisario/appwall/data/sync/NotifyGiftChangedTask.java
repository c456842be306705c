/*
 * Runnable that reruns ListenerHub.notifyGiftChanged for the gift it was created with, on
 * whichever thread executes it.
 */
package com.prisario.appwall.data.sync;

import com.prisario.appwall.GiftEntity;

class NotifyGiftChangedTask implements Runnable {
    final ListenerHub owner;
    final GiftEntity gift;

    @Override
    public void run() {
        owner.notifyGiftChanged(gift);
    }

    NotifyGiftChangedTask(ListenerHub hub, GiftEntity entity) {
        this.owner = hub;
        this.gift = entity;
    }
}
