/*
 * Resolves one LyricRequest to parsed lyrics on the executor, trying sources in a fixed order
 * until one parses. The order is the stored lyric path, then LyricFileReader on the music path,
 * then title.lrc and filename.lrc in the lyric directory, then a MediaStore .lrc entry. The
 * outcome is posted through Dispatcher as a NotifyLoadedTask, ReloadLyricTask or NotifyEmptyTask.
 * Those tasks call the static notify methods, which call every listener and then clear the list.
 * The task leaves LyricDiskLoader's registry at the end of run.
 */
package app.lyric.load;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.Dispatcher;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;
import app.media3.AppDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LyricDiskTask implements Runnable {
    /**
     * The request being resolved; LyricDiskLoader also uses it as the key to find this task.
     */
    final LyricRequest item;
    final List listeners;

    /**
     * Calls onLoaded on every listener, empties the list and stores the result in LyricCache.
     */
    static void notifyLoaded(LyricDiskTask lyricDiskTask, LyricLineList lyricLineList) {
        Iterator it = lyricDiskTask.listeners.iterator();
        while (it.hasNext()) {
            ((LyricLoadListener) it.next()).onLoaded(lyricDiskTask.item, lyricLineList);
        }
        lyricDiskTask.listeners.clear();
        LyricCache.putCachedLyric(lyricDiskTask.item, lyricLineList);
    }

    /**
     * Calls onNotFound on every listener; unlike a successful load, a miss is not cached.
     */
    static void notifyNotFound(LyricDiskTask lyricDiskTask) {
        Iterator it = lyricDiskTask.listeners.iterator();
        while (it.hasNext()) {
            ((LyricLoadListener) it.next()).onNotFound(lyricDiskTask.item);
        }
        lyricDiskTask.listeners.clear();
    }

    @Override
    public void run() {
        LyricLineList lyricLineList;
        LyricRequest lyricRequest = this.item;
        // Try the stored lyric path first, then the lyric directory, then the media store
        lyricLineList = (lyricRequest.getLyricPath() == null || (lyricLineList = LyricUtils.parseLyricFile(lyricRequest.getLyricPath())) == null) ? LyricFileReader.loadFromFile(lyricRequest.getMusicPath()) : lyricLineList;
        if (lyricLineList == null) {
            String titleLyricPath = AppDirectories.lyricDirectory + lyricRequest.getMusicTitle() + ".lrc";
            // Skipped when this candidate is the stored path that was already tried. For title
            // "Song" the candidate is lyricDirectory + "Song.lrc".
            if (!titleLyricPath.equals(lyricRequest.getLyricPath())) {
                lyricLineList = LyricUtils.parseLyricFile(titleLyricPath);
                if (lyricLineList == null) {
                    // A candidate that gives no lyrics is deleted, so later runs do not parse it
                    // again.
                    FileUtil.deleteRecursively(new File(titleLyricPath));
                }
            }
            if (lyricLineList == null) {
                String fileName = FileUtil.getFileName(lyricRequest.getMusicPath());
                String fileNameLyricPath = AppDirectories.lyricDirectory + fileName + ".lrc";
                // Also skipped when it equals the title candidate, for example when the title
                // matches the file name.
                if (!fileNameLyricPath.equals(lyricRequest.getLyricPath()) && !fileNameLyricPath.equals(titleLyricPath)) {
                    lyricLineList = LyricUtils.parseLyricFile(fileNameLyricPath);
                    if (lyricLineList == null) {
                        FileUtil.deleteRecursively(new File(fileNameLyricPath));
                    }
                }
                if (lyricLineList == null) {
                    Context context = ActivityLifecycleManager.getInstance().getApplication();
                    String[] projection = {"_data"};
                    Cursor cursor = null;
                    String lyricPath = null;
                    try {
                        // Matches rows whose title equals the music file name, whose size is
                        // nonzero and whose _data ends in .lrc. Only the first row is read.
                        cursor = context.getContentResolver().query(LyricDiskLoader.filesUri, projection, "title = ? and _size > 0 and _data like '%.lrc'", new String[]{fileName}, null);
                        if (cursor != null && cursor.moveToNext()) {
                            lyricPath = cursor.getString(0);
                        }
                    } catch (Exception e) {
                        if (LogUtil.enabled) {
                            e.printStackTrace();
                        }
                    } finally {
                        MediaUtils.closeCursor(cursor);
                    }
                    // The media store path is parsed only if it differs from every path already
                    // tried.
                    if (lyricPath != null && !lyricPath.equals(lyricRequest.getLyricPath()) && !lyricPath.equals(titleLyricPath) && !lyricPath.equals(fileNameLyricPath)) {
                        lyricLineList = LyricUtils.parseLyricFile(lyricPath);
                    }
                }
            }
        }
        if (lyricLineList != null) {
            Dispatcher.getInstance().post(new NotifyLoadedTask(this, lyricLineList));
        } else {
            // The network fallback happens at most once per request: the flag is set before the
            // reload is posted, and only expired requests qualify.
            if (!this.item.isNetExecuted() && this.item.isExpired()) {
                if (LogUtil.enabled) {
                    Log.i("DiskTask", "run:" + this.item.toString());
                }
                this.item.setNetExecuted(true);
                Dispatcher.getInstance().post(new ReloadLyricTask(this));
            } else {
                Dispatcher.getInstance().post(new NotifyEmptyTask(this));
            }
        }
        // Unregistering comes after the outcome is posted, so a request arriving after this point
        // creates a new task.
        LyricDiskLoader.removeTask(this);
    }

    public LyricDiskTask(LyricRequest lyricRequest) {
        this.item = lyricRequest;
        this.listeners = new ArrayList();
    }

    /**
     * Additions synchronize on the listeners list, matching addListeners.
     */
    public void addListener(LyricLoadListener lyricLoadListener) {
        synchronized (this.listeners) {
            this.listeners.add(lyricLoadListener);
        }
    }

    public void addListeners(List list) {
        synchronized (this.listeners) {
            this.listeners.addAll(list);
        }
    }
}
