/*
 * Front end of a player that applies outside calls either directly under a shared lock or by
 * queuing prioritized tasks on a PriorityExecutor, while a PlayerHandler on the main looper turns
 * engine events into listener callbacks. Requests first write into the shared PlayerState (item,
 * pending seek, speed, volume, display), and the queued task then pushes that state into the
 * BassPlayerSource engine while holding lock. Play and pause requests go through the FadeAnimator
 * controller, and the static pausePlayback and startPlayback helpers choose between its fade-in,
 * fade-out, show and hide.
 */
package app.player.bass;

import android.text.TextUtils;
import android.util.Log;

import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.task.PriorityExecutor;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AnimationCallback;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.mediaplayer.player.module.FadeAnimator;
import com.lb.library.LogUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BassPlayer implements AnimationCallback {
    /**
     * Both ready flags are reset to false by each load whose item has a path.
     */
    public boolean sourceReady = false;
    public boolean displayReady = false;
    private final PlayerState state = new PlayerState();
    final PlayerHandler playerHandler = new PlayerHandler(this);
    final BassPlayerSource engine = new BassPlayerSource(playerHandler, state);
    /**
     * Replaced, together with lock, when load moves away from an item of category -7.
     */
    private PriorityExecutor executor = new PriorityExecutor();
    /**
     * Held by the direct pause and play calls and by the queued tasks that change engine state;
     * readers such as getCurrentPosition, and setMasterVolume, do not take it.
     */
    Lock lock = new ReentrantLock();
    FadeAnimator controller;

    public void setPlayerListener(AudioController listener) {
        playerHandler.listener = listener;
    }

    public BassPlayer() {
        // Fading starts from the saved setting; setFadeEnabled changes it later.
        controller = new FadeAnimator(this);
        controller.setAnimated(SettingManager.getInstance().isFadeEnabled());
    }

    /**
     * A pending seek of 0 is left as is; any other value, including an already cleared -1, becomes
     * -1. Either way getCurrentPosition stops reporting it, since it only uses values above 0.
     */
    final void clearPendingSeek() {
        if (state.getPendingSeek() != 0)
            state.setPendingSeek(-1);
    }

    public void load(MediaItem mediaItem, int playMode) {
        // An item with no path is not loaded; a stop with position reset is queued instead, and
        // the current item stays unchanged.
        if (TextUtils.isEmpty(mediaItem.getPath())) {
            stop(true, null);
        } else {
            clearPendingSeek();
            // A-B repeat is turned off before any load, so PositionTimerTask does not pull the new
            // item back into the old range.
            AudioController.getInstance().setAbRepeat(false);
            // This result becomes the task's sameItem flag, which decides between reusing and
            // re-preparing the source.
            boolean sameItem = MediaUtils.isSameMediaItem(state.getCurrentItem(), mediaItem);
            if (!sameItem) {
                // Leaving an item of category -7 releases the engine on the calling thread and
                // swaps in a new executor and lock, so the prepare task below is queued on the
                // fresh executor.
                if (state.getCurrentItem() != null && state.getCurrentItem().getCategory() == -7) {
                    engine.release2();
                    executor = new PriorityExecutor();
                    lock = new ReentrantLock();
                }
            }
            // Stored before the task runs, so getCurrentItem returns the new item while it is
            // still being prepared.
            state.setCurrentItem(mediaItem);
            sourceReady = false;
            displayReady = false;
            // Priority 64 is the highest value queued here; stop requests use 48, pause and play
            // requests 32, seeks 16 and setting updates -1.
            executor.execute(new PrepareSourceTask(this, 64, sameItem, mediaItem, playMode));
        }
    }

    /**
     * The surface is stored at once and pushed to the engine later by SetDisplayTask.
     */
    public void setDisplay(SurfaceTarget surface) {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "setDisplay");
        }
        state.setDisplay(surface);
        executor.execute(new SetDisplayTask(this, -1));
    }

    public void setFadeEnabled(boolean enabled) {
        controller.setAnimated(enabled);
    }

    /**
     * RefreshDisplayTask applies the speed and then restarts the position timer so its period
     * follows the new speed.
     */
    public void setPlaybackSpeed(float speed) {
        state.setPlaybackSpeed(speed);
        executor.execute(new RefreshDisplayTask(this, -1));
    }

    /**
     * Stores the per-channel volumes; VolumeTask applies them scaled by the master volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        state.setVolume(leftVolume, rightVolume);
        executor.execute(new VolumeTask(this, -1));
    }

    /**
     * A null onStopped is allowed; when given, it runs on the main looper.
     */
    public void stop(boolean resetPosition, Runnable onStopped) {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "stop");
        }
        clearPendingSeek();
        executor.execute(new StopTask(this, 48, resetPosition, onStopped));
    }

    public void pause() {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "pause");
        }
        clearPendingSeek();

        // Runs on the caller's thread, not the executor, so it takes effect ahead of queued tasks.
        // Message 1 makes the handler re-read the play state and start or stop the position timer;
        // a failure still sends it so listeners see the actual state.
        try {
            lock.lock();
            if (engine.isStatePrepared() && isPlaying()) {
                engine.pausePlayback();
                playerHandler.sendEmptyMessage(1);
            }
        } catch (Exception error) {
            playerHandler.sendEmptyMessage(1);
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "pause failed:" + MediaUtils.getStackTraceString(error));
            }
        } finally {
            lock.unlock();
        }
    }

    public void play() {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "play");
        }

        clearPendingSeek();

        try {
            lock.lock();
            if (engine.isStatePrepared() && !isPlaying()) {
                // Master volume is reset to full and applied before starting, so playback does not
                // resume at a lower level left by an earlier setMasterVolume.
                state.setMasterVolume(1f);
                engine.applyVolume();
                engine.startPlayback();
                playerHandler.sendEmptyMessage(1);
            }
        } catch (Exception error) {
            if (LogUtil.enabled) {
                Log.e("BassPlayer", "play failed:" + MediaUtils.getStackTraceString(error));
            }
            playerHandler.sendEmptyMessage(1);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Applied at once, without the lock or the executor.
     */
    public void setMasterVolume(float volume) {
        state.setMasterVolume(volume);
        engine.applyVolume();
    }

    public TrackInfoList getTracks() {
        return state.getTrackList();
    }

    public int getCurrentPosition() {
        if (!engine.isStatePrepared()) {
            return 0;
        }
        // A pending seek above 0 is reported instead of the engine position until SeekTask clears
        // it: after seekTo(30000) this returns 30000 even while the engine is still at 12000.
        // Engine positions below 0 are reported as 0.
        return state.getPendingSeek() > 0 ? state.getPendingSeek() : Math.max(0, engine.getCurrentPosition());
    }

    public MediaItem getCurrentItem() {
        return state.getCurrentItem();
    }

    public SurfaceTarget getDisplay() {
        return state.getDisplay();
    }

    public float getPlaybackSpeed() {
        return state.getPlaybackSpeedValue();
    }

    public int getDuration() {
        return engine.getDuration();
    }

    public int getVideoWidth() {
        return engine.getVideoWidth();
    }

    public boolean isPrepared() {
        // True only once an item has been loaded and the engine is in prepared state.
        if (state.getCurrentItem() == null || !engine.isStatePrepared())
            return false;

        return true;
    }

    public boolean isPlaying() {
        if (!engine.isStatePrepared())
            return false;

        return engine.isPlaying();
    }

    public boolean isPreparing() {
        return engine.isStatePreparing();
    }

    /**
     * Queues the fade-out or hide chosen by pausePlayback instead of pausing the engine directly.
     */
    public void requestPause() {
        clearPendingSeek();
        executor.execute(new StartTask(this, 32));
    }

    /**
     * Hides without a fade, at the same priority as stop requests.
     */
    public void pauseImmediately() {
        executor.execute(new StopEngineTask(this, 48));
    }

    /**
     * Queues startPlayback, which fades in or shows only when audio focus is granted.
     */
    public void requestPlay() {
        clearPendingSeek();
        executor.execute(new RestartTask(this, 32));
    }

    public void seekTo(int position, boolean resume) {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "seekTo");
        }

        // Recorded before queuing so that getCurrentPosition reports the target at once.
        state.setPendingSeek(position);
        executor.execute(new SeekTask(this, 16, position, resume));
    }

    public void selectTrack(int trackIndex) {
        // The choice is kept in the track list; ReleaseSurfaceTask then has the engine apply it.
        state.selectTrack(trackIndex);
        executor.execute(new ReleaseSurfaceTask(this, -1));
    }

    /**
     * Music items fade out; any other item, or no item at all, is hidden at once.
     */
    static void pausePlayback(BassPlayer player) {
        MediaItem item = player.state.getCurrentItem();
        if (item != null && item.isMusic()) {
            player.controller.fadeOut();
        } else {
            player.controller.hide();
        }
    }

    static void startPlayback(BassPlayer player) {
        // Without audio focus the controller is hidden, so neither fade-in nor show happens.
        if (AudioHelper.getInstance().requestFocus()) {
            MediaItem item = player.state.getCurrentItem();
            if (item != null && item.isMusic()) {
                player.controller.fadeIn();
            } else {
                player.controller.show();
            }
        } else {
            player.controller.hide();
        }
    }
}
