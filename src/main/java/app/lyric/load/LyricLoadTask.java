/*
 * Runs one lyric download on the executor, then posts either a fetch step or a not-found notice to
 * the Dispatcher. Afterwards it drops itself from the scheduler's pending list.
 */
package app.lyric.load;

import com.lb.library.Dispatcher;

import java.util.ArrayList;
import java.util.List;

class LyricLoadTask implements Runnable {

    final LyricRequest request;
    /**
     * Holds listeners from every submit that joined this task; additions are guarded by the list's
     * own monitor.
     */
    private final List<LyricLoadListener> listeners;

    public LyricLoadTask(LyricRequest request) {
        this.request = request;
        this.listeners = new ArrayList<>();
    }

    static void fetchAndNotify(LyricLoadTask task) {
        LyricDiskLoader.loadLyricFromList(task.listeners, task.request);
    }

    static void notifyListeners(LyricLoadTask task) {
        for (LyricLoadListener listener : task.listeners) {
            listener.onNotFound(task.request);
        }
        // Clearing releases the listeners once each one has been told.
        task.listeners.clear();
    }

    public void addListeners(List<LyricLoadListener> listeners) {
        synchronized (this.listeners) {
            this.listeners.addAll(listeners);
        }
    }

    @Override
    public void run() {
        if (LyricUtils.downloadLyric(request)) {
            Dispatcher.getInstance().post(new FetchTaskRunnable(this));
        } else {
            Dispatcher.getInstance().post(new NotifyTaskRunnable(this));
        }
        LyricLoadScheduler.removeTask(this);
    }
}
