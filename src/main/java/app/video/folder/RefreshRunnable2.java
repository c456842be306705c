/*
 * Runnable that just calls onRefresh on the given VideoFolderFragment when run.
 */
package app.video.folder;

class RefreshRunnable2 implements Runnable {

    final VideoFolderFragment outer;
    RefreshRunnable2(VideoFolderFragment outer) {
    this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.onRefresh();
    }
}
