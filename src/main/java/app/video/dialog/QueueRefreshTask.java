/*
 * Refreshes the video queue dialog's adapter once its RecyclerView is not computing a layout,
 * retrying every 100 ms until then.
 */
package app.video.dialog;

class QueueRefreshTask implements Runnable {

    final VideoQueueDialog owner;

    public void run() {
        if (!owner.recyclerView.isComputingLayout()) {
            owner.adapter.notifyDataSetChanged();
            return;
        }
        // Removing the pending copy first keeps at most one retry queued.
        owner.recyclerView.removeCallbacks(this);
        owner.recyclerView.postDelayed(this, 100L);
    }

    QueueRefreshTask(VideoQueueDialog owner) {
        this.owner = owner;
    }
}
