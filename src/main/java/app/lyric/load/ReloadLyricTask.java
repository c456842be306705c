/*
 * Posted after an expired disk miss; passes the request and its waiting listeners to
 * LyricLoadScheduler.submit.
 */
package app.lyric.load;

class ReloadLyricTask implements Runnable {
    final LyricDiskTask loader;

    ReloadLyricTask(LyricDiskTask lyricDiskTask) {
        this.loader = lyricDiskTask;
    }

    @Override
    public void run() {
        LyricLoadScheduler.submit(this.loader.item, this.loader.listeners);
    }
}
