package app.task;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unit of work carrying a priority value, used by
 * {@link PriorityExecutor#execute(Runnable)}.
 *
 * Wraps a {@code Runnable} to add priority and cancellation semantics.
 * Subclasses override {@link #onRun()} to perform work; {@link #run()}
 * skips cancelled tasks, records the task currently running and catches
 * exceptions.
 */
public class PriorityTask implements Runnable {
    /**
     * Shared by all instances, so it tracks one running task; PriorityExecutor runs only one at a
     * time.
     */
    private static final AtomicReference CURRENT_TASK = new AtomicReference();
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    final int priority;
    private Runnable task;

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    public PriorityTask(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
    }

    static PriorityTask getCurrent() {
        return (PriorityTask) CURRENT_TASK.get();
    }

    public void cancel() {
        // Only a flag is set, so code already running continues unless it polls isCancelled().
        this.cancelled.set(true);
        // clears the calling thread's interrupt status
        Thread.interrupted();
    }

    protected void onRun() {}

    public int getPriority() {
        return this.priority;
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    @Override
    public final void run() {
        // The cancel check happens once, before any work, so a later cancel cannot stop a run
        // already underway.
        if (!isCancelled()) {
            CURRENT_TASK.set(this);
            try {
                // The wrapped Runnable runs before onRun(), so a subclass given both does both.
                if (this.task != null) {
                    this.task.run();
                }
                onRun();
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so a failing task does not kill the pool
                // thread.
                e.printStackTrace();
            } finally {
                // Cleared in finally, so getCurrent() never reports a task that has finished.
                CURRENT_TASK.set(null);
            }
        }
    }
}
