/*
 * Loads an item on the executor thread while holding the player lock, or, when the same item is
 * already prepared, applies the play mode to the current source. Progress goes out as handler
 * messages: 8 at entry with the same-item flag, 7 with arg1 0 when preparing starts and 1 when it
 * ends, and 5 on a failure unless cancelled. When the task turns out cancelled the engine is
 * released, except for a special item in the loading path.
 */
package app.player.bass;

import android.util.Log;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.task.PriorityTask;
import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.LogUtil;

/**
 * sameItem carries the same-item result from load. When it is true the current source is reused,
 * not prepared again.
 */
class PrepareSourceTask extends PriorityTask {
    final BassPlayer player;
    final boolean sameItem;
    final MediaItem mediaItem;
    final int playMode;

    PrepareSourceTask(BassPlayer player, int priority, boolean sameItem, MediaItem item, int playMode) {
        super(priority);
        this.player = player;
        this.sameItem = sameItem;
        this.mediaItem = item;
        this.playMode = playMode;
    }

    @Override
    public void onRun() {
        boolean preparingSent = false;
        try {
            player.playerHandler.obtainMessage(8, sameItem ? 1 : 0, 0, mediaItem).sendToTarget();
            player.lock.lock();

            if (player.engine.isStatePrepared() && sameItem) {
                // Play mode 2 toggles between pausing and starting; mode 1 starts a paused item;
                // mode 0 only rewinds, and only when the resume setting is 1.
                if (playMode == 2) {
                    if (player.isPlaying()) {
                        BassPlayer.pausePlayback(player);
                    } else {
                        BassPlayer.startPlayback(player);
                    }
                } else if (playMode == 1 && !player.isPlaying()) {
                    if (VideoSettings.getInstance().getResumePlayVideo() == 1)
                        player.seekTo(0, false);
                    BassPlayer.startPlayback(player);
                    player.playerHandler.obtainMessage(7, 1, 0, mediaItem).sendToTarget();
                } else if (playMode == 0 && VideoSettings.getInstance().getResumePlayVideo() == 1) {
                    player.seekTo(0, true);
                }
                // A cancelled task falls through to the release below.
                if (!isCancelled())
                    return;
            } else {
                // The old source is released first, and the whole prepare runs under the lock.
                player.engine.release2();
                player.playerHandler.obtainMessage(7, 0, 0, mediaItem).sendToTarget();
                preparingSent = true;
                boolean special = mediaItem.isSpecial();
                boolean prepared = player.engine.prepareItem(mediaItem);
                if (mediaItem.isVideo() && prepared) {
                    if (VideoSettings.getInstance().getResumePlayVideo() != 1) {
                        // A video remembered at its full duration restarts from 0; otherwise it
                        // resumes at its remembered time. player.seekTo records the pending seek
                        // at once and queues a SeekTask.
                        player.seekTo(mediaItem.getRememberTime() == mediaItem.getDuration() ? 0 : mediaItem.getRememberTime(), false);
                    } else {
                        player.seekTo(0, false);
                    }
                }
                player.playerHandler.obtainMessage(7, 1, 0, mediaItem).sendToTarget();
                if (!prepared && !isCancelled()) {
                    // The error's first flag is true for play modes 1 and 2, as in the exception
                    // path.
                    boolean isNext = playMode == 1 || playMode == 2;
                    player.playerHandler.obtainMessage(5, ErrorState.create(isNext, 1, 1)).sendToTarget();
                    return;
                }
                if (!isCancelled()) {
                    if (playMode == 1 || playMode == 2) {
                        BassPlayer.startPlayback(player);
                    }
                    if (!isCancelled())
                        return;
                } else if (special) {
                    // A special item cancelled here keeps its source instead of reaching the
                    // release.
                    return;
                }
            }
            // the task was cancelled, so the engine is reset
            player.engine.release2();
        } catch (Exception error) {
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "setDataSource failed:" + MediaUtils.getStackTraceString(error));
            }
            // Only a failure after the start message sends the matching end message and, unless
            // cancelled, an error.
            if (preparingSent) {
                player.playerHandler.obtainMessage(7, 1, 0, mediaItem).sendToTarget();
                if (!isCancelled()) {
                    boolean isNext = playMode == 1 || playMode == 2;
                    player.playerHandler.obtainMessage(5, ErrorState.create(isNext, 1, 1)).sendToTarget();
                }
            }
        } finally {
            player.lock.unlock();
        }
    }
}
