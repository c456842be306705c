package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-threaded executor with priority-based cancellation.
 *
 * Wraps a {@code ThreadPoolExecutor} (1 core thread, 1 max thread). Plain
 * {@code Runnable}s are wrapped in a {@link PriorityTask} of priority 1.
 * When a task whose priority is not -1 is submitted, queued tasks and the
 * currently running task are marked cancelled if their priority is not -1
 * and not higher than the new task's; cancelled queued tasks are dropped.
 */
public class PriorityExecutor implements Executor {
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue());

    @Override
    public void execute(Runnable command) {
        PriorityTask first;
        if (command instanceof PriorityTask) {
            first = (PriorityTask) command;
        } else {
            // Plain Runnables get priority 1, so every queued item is a PriorityTask and the casts
            // below hold.
            first = new PriorityTask(1, command);
        }
        // Priority -1 tasks never cancel others, and other tasks never cancel them.
        if (first.priority != -1) {
            ArrayList pending = new ArrayList();
            // The queue is drained so matching tasks can be removed; survivors are resubmitted in
            // their old order, ahead of the new task.
            this.executor.getQueue().drainTo(pending);
            if (!pending.isEmpty()) {
                Iterator iterator = pending.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    PriorityTask task = (PriorityTask) next;
                    // For example, a new task of priority 2 cancels queued priorities 1 and 2, and
                    // keeps 3 and -1.
                    if (task.priority != -1 && task.priority <= first.priority) {
                        task.cancel();
                        iterator.remove();
                    }
                }
                Iterator it = pending.iterator();
                while (it.hasNext()) {
                    this.executor.execute((Runnable) it.next());
                }
            }
            PriorityTask current = PriorityTask.getCurrent();
            // The running task is only flagged, so it stops early only if its own code checks
            // isCancelled().
            if (current != null && current.priority != -1 && current.priority <= first.priority) {
                current.cancel();
            }
        }
        this.executor.execute(first);
    }
}
