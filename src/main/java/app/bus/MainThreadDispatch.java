/*
 * Runnable queued by MainThreadBus that, when run on the main thread, posts its stored event to
 * the bus singleton again.
 */
package app.bus;

class MainThreadDispatch implements Runnable {
    final Object event;

    MainThreadDispatch(MainThreadBus mainThreadBus, Object obj) {
        this.event = obj;
    }

    @Override
    public void run() {
        MainThreadBus.getInstance().post(this.event);
    }
}
