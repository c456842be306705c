/*
 * Wraps a lyric load task so a dispatcher can tell its listeners nothing was found.
 */
package app.lyric.load;

class NotifyTaskRunnable implements Runnable {
    final LyricLoadTask task;

    NotifyTaskRunnable(LyricLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LyricLoadTask.notifyListeners(task);
    }
}
