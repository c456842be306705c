/*
 * Runnable that reruns ListenerHub.notifyLoaded on whichever thread executes it.
 */
package com.prisario.appwall.data.sync;

class NotifyLoadedTask implements Runnable {
    final ListenerHub owner;

    @Override
    public void run() {
        owner.notifyLoaded();
    }

    NotifyLoadedTask(ListenerHub hub) {
        this.owner = hub;
    }
}
