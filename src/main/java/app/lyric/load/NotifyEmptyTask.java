/*
 * Posted by LyricDiskTask when no lyrics were found; running it tells every waiting listener
 * onNotFound.
 */
package app.lyric.load;

class NotifyEmptyTask implements Runnable {
    final LyricDiskTask loader;

    NotifyEmptyTask(LyricDiskTask lyricDiskTask) {
        this.loader = lyricDiskTask;
    }

    @Override
    public void run() {
        LyricDiskTask.notifyNotFound(this.loader);
    }
}
