/*
 * Runnable that measures a HomeFragment's refresh layout, sets its needsReload flag, then calls
 * its refreshList.
 */
package app.video.folder;

class RefreshRunnable implements Runnable {
    final HomeFragment owner;

    RefreshRunnable(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void run() {
        this.owner.refreshLayout.measure(0, 0);
        this.owner.needsReload = true;
        this.owner.refreshList();
    }
}
