/*
 * Delivers a FileTask's result list and its size to the task's ResultListener on the main thread;
 * nothing happens when no listener is set.
 */
package app.file.task;

import java.util.List;

class ResultNotifier implements Runnable {

    final FileTask task;
    final List results;

    ResultNotifier(FileTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        if (task.resultListener != null) {
            task.resultListener.onResult(results, results.size());
        }
    }

}
