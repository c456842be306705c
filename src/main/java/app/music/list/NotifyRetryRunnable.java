/*
 * Tells the owner's queue adapter that its data changed. While the RecyclerView is computing
 * layout, it instead removes any pending copy of itself and reposts itself 100 ms later.
 */
package app.music.list;

class NotifyRetryRunnable implements Runnable {
    final ItemHolder holder;

    NotifyRetryRunnable(ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.owner.recyclerView.isComputingLayout()) {
            holder.owner.queueAdapter.notifyDataSetChanged();
        } else {
            holder.owner.recyclerView.removeCallbacks(this);
            holder.owner.recyclerView.postDelayed(this, 100L);
        }
    }
}
