/*
 * Plays one media item through a single android MediaPlayer and reports its state to a PlayerState
 * controller. prepareItem releases any earlier player, builds a new one, applies volume and
 * surface, joins a process-wide audio session, and prepares it on the calling thread. The play
 * mode kept in the controller is 0 when released, 1 while preparing and 2 once prepared, and the
 * state checks read it from there rather than from the player. Buffering, completion and error
 * callbacks are passed to the handler as messages 2, 4 and 6.
 */
package app.player.bass;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.task.KeyedHandler;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.equalizer.BassBoostEffect;
import com.prisario.mediaplayer.equalizer.EqualizerEffect;
import com.prisario.mediaplayer.equalizer.EqualizerHelper;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.equalizer.LoudnessEffect;
import com.prisario.mediaplayer.equalizer.ReverbEffect;
import com.prisario.mediaplayer.equalizer.VirtualizerEffect;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.LogUtil;

public class BassPlayerSource implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * Receives the callback messages. It may be null, so each callback checks it before sending.
     */
    private final Handler handler;
    /**
     * Holds the play mode, the volumes, the display target, the track list and the playback speed
     * that this class reads and writes.
     */
    private PlayerState controller;

    private MediaItem currentItem;

    private MediaPlayer player;
    /**
     * Static, so it is shared by every instance. -1 means no session has been taken yet. Once it
     * is set, each new player joins the same session, so the effects attached to it keep applying
     * across items.
     */
    private static int audioSessionId = -1;

    public BassPlayerSource(Handler playerHandler, PlayerState controller) {
        handler = playerHandler;
        this.controller = controller;
    }

    /**
     * Blocks while MediaPlayer.prepare runs and returns true only if the mode reached 2. For
     * example, if setDataSource throws, the catch calls release2, which sets mode 0, so the method
     * returns false.
     */
    public boolean prepareItem(MediaItem item) {
        if (LogUtil.enabled) {
            Log.v("BassPlayerSource", "set:" + item.getPath());
        }
        KeyedHandler.cancelKey("TAG_PLAY_NEXT");
        // Must run before currentItem is assigned, because release2 clears currentItem.
        release2();
        currentItem = item;
        if (LogUtil.enabled) {
            Log.v("BassPlayerSource", "prepareNewPlayer()");
        }
        // Locks the same monitor as release2 and applyVolume, so the player is not swapped out
        // while either of them uses it.
        synchronized (this) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            applyVolume();
            SurfaceTarget display = controller.getDisplay();
            if (display != null && player != null) {
                display.applyTo(player);
            }
            // effects and widget are only refreshed when a new audio session id is taken
            if (audioSessionId == -1) {
                audioSessionId = player.getAudioSessionId();
                EqualizerManager.getInstance();
                EqualizerEffect.attachSession(audioSessionId);
                BassBoostEffect.attachSession(audioSessionId);
                VirtualizerEffect.attachSession(audioSessionId);
                ReverbEffect.attachSession(audioSessionId);
                LoudnessEffect.attachSession(audioSessionId);
                EqualizerHelper.onAudioSessionChanged(audioSessionId);
                AudioController.getInstance().updateWidget();
            } else {
                // Reuses the shared session. If the new player rejects it, the player's own id
                // becomes the shared one and every effect is attached again, just as on first use.
                try {
                    player.setAudioSessionId(audioSessionId);
                } catch (Exception e) {
                    LogUtil.logException("BassPlayerSource", e);
                    audioSessionId = player.getAudioSessionId();
                    EqualizerManager.getInstance();
                    EqualizerEffect.attachSession(audioSessionId);
                    BassBoostEffect.attachSession(audioSessionId);
                    VirtualizerEffect.attachSession(audioSessionId);
                    ReverbEffect.attachSession(audioSessionId);
                    LoudnessEffect.attachSession(audioSessionId);
                    EqualizerHelper.onAudioSessionChanged(audioSessionId);
                    AudioController.getInstance().updateWidget();
                }
            }
        }
        try {
            // Mode 1 makes isStatePreparing true for the whole blocking prepare.
            controller.setPlayMode(1);
            player.setDataSource(currentItem.getPath());
            player.prepare();
            // The listeners are attached only after prepare succeeds, so a failed prepare shows up
            // as a false return rather than as an onError message.
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            int duration = player.getDuration();
            // The duration is stored only when positive, so an
            // unknown length (0 or -1) keeps the earlier value.
            if (duration > 0) {
                item.setDuration(duration);
            }
            // Media type 1 also records the video size. As with duration, only positive values
            // overwrite the item's values.
            if (item.getMediaType() == 1) {
                int width = player.getVideoWidth();
                if (width > 0) {
                    item.setWidth(width);
                }
                int height = player.getVideoHeight();
                if (height > 0) {
                    item.setHeight(height);
                }
            }
            // getSelectedTrack exists only from API 21. Below that, the controller gets index -1.
            int trackIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                trackIndex = player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            }
            controller.setTrackInfo(player.getTrackInfo(), trackIndex);
            controller.setPlayMode(2);
        } catch (Exception e) {
            Log.d("whlsoisosoo", "set: " + e.toString());
            LogUtil.logError("BassPlayerSource", e.toString());
            // release2 sets mode 0, so the return below is false.
            release2();
        }
        return isStatePrepared();
    }


    /**
     * Speed is applied after start because applyPlaybackSpeed acts only while isPlaying is true.
     */
    void startPlayback() {
        if (LogUtil.enabled) {
            Log.e("BassPlayerSource", "play()");
        }
        if (player != null) {
            player.start();
            applyPlaybackSpeed();
        }
    }


    void pausePlayback() {
        if (LogUtil.enabled) {
            Log.e("BassPlayerSource", "pause()");
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Detaches the listeners before release so no late callback reaches the handler. The finally
     * block releases and nulls the player even if detaching throws, and a failing release is only
     * logged.
     */
    synchronized public void release2() {
        if (LogUtil.enabled) {
            Log.e("BassPlayerSource", "release()");
        }
        controller.setPlayMode(0);
        currentItem = null;
        if (player != null) {
            try {
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnBufferingUpdateListener(null);
                if (controller.getDisplay() != null && isStatePrepared()) {
                    player.setDisplay(null);
                }
            } catch (Exception e) {
                LogUtil.logException("BassPlayerSource", e);
            } finally {
                try {
                    player.release();
                } catch (Exception e) {
                    LogUtil.logException("BassPlayerSource", e);
                }
                player = null;
            }
        }
    }


    /**
     * True only for mode 2, which is set at the end of a successful prepareItem.
     */
    public boolean isStatePrepared() {
        return controller.getPlayMode() == 2;
    }

    /**
     * Returns false when there is no player or when the player throws.
     */
    boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (player != null) {
                isPlaying = player.isPlaying();
            }
        } catch (Exception e) {
            LogUtil.logException("BassPlayerSource", e);
        }
        return isPlaying;
    }

    public boolean isStatePreparing() {
        return controller.getPlayMode() == 1;
    }

    void seekTo(int position) {
        if (player != null) {
            // The seek overload that takes a mode exists only from API 26, so older devices use
            // the plain seek.
            if (Build.VERSION.SDK_INT < 26) {
                player.seekTo(position);
            } else {
                player.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            }
        }
    }


    /**
     * Reads both channel volumes from the controller. Call it after the controller's volumes
     * change. It does nothing when there is no player.
     */
    void applyVolume() {
        synchronized (this) {
            if (player != null) {
                player.setVolume(controller.getLeftVolume(), controller.getRightVolume());
            }
        }
    }

    /**
     * For video only, switches the player to the controller's secondary track when it differs from
     * the selected one. For example, selected 2 and secondary 3 selects track 3 and records 3. A
     * secondary of -1 just records -1 without calling the player.
     */
    public void selectTrack() {
        try {
            if (player != null) {
                if (currentItem != null && currentItem.isVideo()) {
                    TrackInfoList trackList = controller.getTrackList();
                    if (trackList.getSelectedTrack() != trackList.getSecondaryTrack()) {
                        if (trackList.getSecondaryTrack() != -1) {
                            player.selectTrack(trackList.getSecondaryTrack());
                        }
                        trackList.setSelectedTrack(trackList.getSecondaryTrack());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("BassPlayerSource", e);
        }

    }

    /**
     * Reapplies the controller's current display target, for example after the surface changes
     * during playback.
     */
    void applySurface() {
        SurfaceTarget display = controller.getDisplay();
        if (display != null && player != null) {
            display.applyTo(player);
        }
    }

    /**
     * Needs API 23, a video item, a speed above 0 and a playing player. The params are written
     * only when the speed differs, so setting the same speed twice does nothing.
     */
    void applyPlaybackSpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float speed = controller.getPlaybackSpeedValue();
            if (speed > 0.0f && isPlaying() && player != null && currentItem != null && currentItem.isVideo()) {
                isPlaying();
                PlaybackParams params = player.getPlaybackParams();
                if (params.getSpeed() != speed) {
                    params.setSpeed(speed);
                    player.setPlaybackParams(params);
                }
            }
        }
    }


    /**
     * This getter and the three below return 0 when there is no player or when the player throws.
     */
    int getCurrentPosition() {
        if (player != null) {
            try {
                return player.getCurrentPosition();
            } catch (Exception e) {
                LogUtil.logException("BassPlayerSource", e);
            }
        }
        return 0;
    }

    int getDuration() {
        if (player != null) {
            try {
                return player.getDuration();
            } catch (Exception e) {
                LogUtil.logException("BassPlayerSource", e);
            }
        }
        return 0;
    }

    int getVideoHeight() {
        if (player != null) {
            try {
                return player.getVideoHeight();
            } catch (Exception e) {
                LogUtil.logException("BassPlayerSource", e);
            }
        }
        return 0;
    }

    int getVideoWidth() {
        if (player != null) {
            try {
                return player.getVideoWidth();
            } catch (Exception e) {
                LogUtil.logException("BassPlayerSource", e);
            }
        }
        return 0;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (handler != null) {
            // Message 2 carries the buffered percentage in arg1.
            handler.obtainMessage(2, percent, 0).sendToTarget();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (handler != null) {
            // Message 4 tells the handler that playback reached the end.
            handler.sendEmptyMessage(4);
        }
        if (LogUtil.enabled) {
            Log.v("BassPlayerSource", "onCompletion:" + this.currentItem.getPath());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (handler != null) {
            // Message 6 carries the MediaPlayer what and extra codes in arg1 and arg2.
            handler.obtainMessage(6, what, extra).sendToTarget();
        }
        if (LogUtil.enabled) {
            Log.v("BassPlayerSource", "onError->what:" + what + " extra:" + extra + " " + this.currentItem.getPath());
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

}
