/*
 * Runnable that reruns ListenerHub.notifyDataChanged on whichever thread executes it.
 */
package com.prisario.appwall.data.sync;

class NotifyDataChangedTask implements Runnable {
    final ListenerHub owner;

    @Override
    public void run() {
        owner.notifyDataChanged();
    }

    NotifyDataChangedTask(ListenerHub hub) {
        this.owner = hub;
    }
}
