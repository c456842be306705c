/*
 * Wraps a lyric load task so a dispatcher can run its fetch-and-notify step.
 */
package app.lyric.load;

class FetchTaskRunnable implements Runnable {
    final LyricLoadTask task;

    FetchTaskRunnable(LyricLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LyricLoadTask.fetchAndNotify(task);
    }
}
