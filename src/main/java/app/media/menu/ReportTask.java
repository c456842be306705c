/*
 * Posts FilterState.of(0, -9) on the main-thread event bus when run.
 */
package app.media.menu;

import app.bus.MainThreadBus;
import app.event.FilterState;

class ReportTask implements Runnable {

    public void run() {
        FilterState event = FilterState.of(0, -9);
        MainThreadBus.getInstance().post(event);
    }

    ReportTask(QueueAdapter adapter) {
    }
}
