/*
 * Carries a finished task and its parsed lyrics. When run through Dispatcher, it calls onLoaded on
 * the listeners and caches the lyrics.
 */
package app.lyric.load;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;

class NotifyLoadedTask implements Runnable {
    final LyricDiskTask loader;
    final LyricLineList lyric;

    NotifyLoadedTask(LyricDiskTask lyricDiskTask, LyricLineList lyric) {
        this.loader = lyricDiskTask;
        this.lyric = lyric;
    }

    @Override
    public void run() {
        LyricDiskTask.notifyLoaded(this.loader, this.lyric);
    }
}
