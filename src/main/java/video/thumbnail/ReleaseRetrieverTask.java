/*
 * Prioritized task that frees the parser's retriever on the executor; VideoBitmapLoader.release
 * queues it with priority 1.
 */
package video.thumbnail;

import app.task.PriorityTask;

class ReleaseRetrieverTask extends PriorityTask {
    final VideoBitmapLoader loader;

    public ReleaseRetrieverTask(VideoBitmapLoader loader, int priority) {
        super(priority);
        this.loader = loader;
    }

    @Override
    protected void onRun() {
        loader.parser.releaseRetriever();
    }
}
