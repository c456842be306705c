/*
 * Refreshes the queue dialog's adapter once its RecyclerView is not computing a layout, retrying
 * every 100 ms until then.
 */
package app.media.menu;

class AdapterRefreshTask implements Runnable {

    final PlayQueueDialog owner;

    public void run() {
        if (!owner.recyclerView.isComputingLayout()) {
            owner.queueAdapter.notifyDataSetChanged();
            return;
        }
        // Removing the pending copy first keeps at most one retry queued.
        owner.recyclerView.removeCallbacks(this);
        owner.recyclerView.postDelayed(this, 100L);
    }

    AdapterRefreshTask(PlayQueueDialog owner) {
        this.owner = owner;
    }
}
