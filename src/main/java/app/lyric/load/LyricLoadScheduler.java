/*
 * Starts background lyric downloads and sends each result to every listener that asked for it.
 * When a pending task already exists for an equal request, it is reused instead of starting
 * another. Pending tasks live in a shared list guarded by the list's own monitor. A task leaves
 * the list through removeTask at the end of its run.
 */
package app.lyric.load;

import app.task.ExecutorHolder;

import com.lb.library.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class LyricLoadScheduler {

    private static final Executor executor = ExecutorHolder.getDiskExecutor();
    private static final List<LyricLoadTask> pendingTasks = new ArrayList<>();

    public static void submit(LyricRequest request, List<LyricLoadListener> listeners) {
        // A request that is not expired, according to LyricRequest.isExpired, gets onNotFound at
        // once and starts no task.
        if (!request.isExpired()) {
            if (listeners != null) {
                for (LyricLoadListener listener : listeners) {
                    listener.onNotFound(request);
                }
            }
            return;
        }

        LyricLoadTask task = null;
        synchronized (pendingTasks) {
            for (LyricLoadTask t : pendingTasks) {
                if (CommonUtil.objectEquals(request, t.request)) {
                    if (CommonUtil.objectEquals(request, t.request)) {
                        task = t;
                        break;
                    }
                }
            }
        }

        // With no equal pending task, the new task is listed before it is executed so that later
        // equal submits can join it.
        if (task == null) {
            task = new LyricLoadTask(request);
            if (listeners != null) {
                task.addListeners(listeners);
            }
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
            executor.execute(task);
        } else {
            if (listeners != null) {
                task.addListeners(listeners);
            }
        }
    }

    static void removeTask(LyricLoadTask task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }
}
