/*
 * Runnable that reruns ListenerHub.notifyUpdated on whichever thread executes it.
 */
package com.prisario.appwall.data.sync;

class NotifyUpdatedTask implements Runnable {
    final ListenerHub owner;

    @Override
    public void run() {
        owner.notifyUpdated();
    }

    NotifyUpdatedTask(ListenerHub hub) {
        this.owner = hub;
    }
}
