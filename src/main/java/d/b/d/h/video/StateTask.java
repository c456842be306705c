/*
 * Sends a stored play state back into notifyPlayState after that call was posted off the main
 * thread.
 */
package d.b.d.h.video;

class StateTask implements Runnable {
    final VideoRangePlayer owner;
    final boolean playing;

    StateTask(VideoRangePlayer videoRangePlayer, boolean z) {
        owner = videoRangePlayer;
        playing = z;
    }

    @Override
    public void run() {
        owner.notifyPlayState(playing);
    }
}
