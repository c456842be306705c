/*
 * Makes sure only one LyricDiskTask runs at a time for equal LyricRequests. A request matching an
 * in-flight task's item only adds its listeners to that task. Any other request gets a new task,
 * which is registered in the shared list and then handed to the executor. When the task finishes
 * it calls removeTask, so a later request for the same item starts over from disk. Every access to
 * the list synchronizes on the list itself.
 */
package app.lyric.load;

import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lb.library.CommonUtil;
import com.lb.library.LogUtil;

import app.task.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class LyricDiskLoader {
    public static final Executor executor = ExecutorHolder.getNetworkExecutor();
    /**
     * Holds the LyricDiskTask objects that are in flight; it also serves as the lock for every
     * read and write.
     */
    private static final List tasks = new ArrayList();
    /**
     * External MediaStore files URI, used by LyricDiskTask for its fallback query for a .lrc file.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    static void removeTask(LyricDiskTask lyricDiskTask) {
        synchronized (tasks) {
            tasks.remove(lyricDiskTask);
        }
    }

    /**
     * Linear scan comparing the request with each task's item through CommonUtil.objectEquals.
     * Returns the first match, or null.
     */
    private static LyricDiskTask findTask(LyricRequest lyricRequest) {
        synchronized (tasks) {
            LyricDiskTask lyricDiskTask = null;
            for (LyricDiskTask lyricDiskTask2 : (List<LyricDiskTask>) tasks) {
                if (CommonUtil.objectEquals(lyricRequest, lyricDiskTask2.item)) {
                    lyricDiskTask = lyricDiskTask2;
                    break;
                }
            }
            return lyricDiskTask;
        }
    }

    public static void loadLyric(LyricRequest lyricRequest, LyricLoadListener lyricLoadListener) {
        if (LogUtil.enabled) {
            Log.i("LyricDiskLoader", "loadLyricTextFromDisk:" + lyricRequest.toString());
        }
        LyricDiskTask findTask = findTask(lyricRequest);
        if (findTask == null) {
            // The listener is attached before the task is registered and executed, so it cannot
            // miss the result.
            LyricDiskTask lyricDiskTask = new LyricDiskTask(lyricRequest);
            lyricDiskTask.addListener(lyricLoadListener);
            synchronized (tasks) {
                tasks.add(lyricDiskTask);
            }
            executor.execute(lyricDiskTask);
            return;
        }
        findTask.addListener(lyricLoadListener);
    }

    /**
     * Same coalescing as loadLyric, but it attaches a whole list of listeners at once.
     */
    public static void loadLyricFromList(List list, LyricRequest lyricRequest) {
        if (LogUtil.enabled) {
            Log.i("LyricDiskLoader", "loadLyricTextFromDisk2:" + lyricRequest.toString() + " size:" + list.size());
        }
        LyricDiskTask findTask = findTask(lyricRequest);
        if (findTask == null) {
            LyricDiskTask lyricDiskTask = new LyricDiskTask(lyricRequest);
            lyricDiskTask.addListeners(list);
            synchronized (tasks) {
                tasks.add(lyricDiskTask);
            }
            executor.execute(lyricDiskTask);
            return;
        }
        findTask.addListeners(list);
    }
}
