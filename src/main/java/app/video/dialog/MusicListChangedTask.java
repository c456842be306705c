/*
 * Posts FilterState.of(0, -9) on the main-thread bus. VideoQueueAdapter schedules it after a drag
 * reorder.
 */
package app.video.dialog;

import app.bus.MainThreadBus;
import app.event.FilterState;

class MusicListChangedTask implements Runnable {

    public void run() {
        FilterState state = FilterState.of(0, -9);
        MainThreadBus.getInstance().post(state);
    }

    MusicListChangedTask(VideoQueueAdapter adapter) {
    }
}
