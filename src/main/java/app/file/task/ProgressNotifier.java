/*
 * Shows one progress update on the main thread through the task's ProgressDialogHelper, keyed by
 * task id; updates that run while the task is paused are dropped.
 */
package app.file.task;

class ProgressNotifier implements Runnable {

    final FileTask task;
    final int progress;
    final int total;

    ProgressNotifier(FileTask task, int progress, int total) {
        this.task = task;
        this.progress = progress;
        this.total = total;
    }


    @Override
    public void run() {
        if (task.config != null && !task.paused.get()) {
            task.config.showProgress(task.context, task.taskId, progress, total);
        }
    }

}
