package app.music.list;

/**
 * Runs owner.refresh() whenever it is posted.
 */
class RefreshRunnable implements Runnable {
    final MusicSetFragment owner;

    RefreshRunnable(MusicSetFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
