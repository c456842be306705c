/*
 * Sends a stored progress value back into notifyProgress after that call was posted off the main
 * thread.
 */
package d.b.d.h.video;

class SeekProgressTask implements Runnable {
    final VideoRangePlayer owner;
    final int progress;

    SeekProgressTask(VideoRangePlayer videoRangePlayer, int i) {
        owner = videoRangePlayer;
        progress = i;
    }

    @Override
    public void run() {
        owner.notifyProgress(progress);
    }
}
