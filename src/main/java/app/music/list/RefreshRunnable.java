package app.music.list;

/**
 * Runs owner.refreshList() whenever it is posted.
 */
class RefreshRunnable implements Runnable {
    final MusicSetFragment owner;

    RefreshRunnable(MusicSetFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.refreshList();
    }
}
