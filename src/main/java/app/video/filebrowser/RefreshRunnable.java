/*
 * Runs the delayed swipe refresh: it marks refreshPending so onDataLoaded stops the spinner, then
 * reloads the fragment's list.
 */
package app.video.filebrowser;

class RefreshRunnable implements Runnable {
    final  FileBrowserFragment owner;

    RefreshRunnable(FileBrowserFragment fileBrowserFragment) {
        owner = fileBrowserFragment;
    }

    @Override
    public void run() {
        owner.refreshLayout.measure(0, 0);
        owner.refreshPending = true;
        owner.refreshList();
    }
}
