/*
 * Delivers player events to the AudioController listener on the main thread, keyed by message
 * code, and owns the Timer that samples the playback position while playing. Message 1 is the
 * central refresh: it settles whether playback is running, starts or cancels the timer to match,
 * and broadcasts the result; the completion and error codes end by sending it again. Tasks and
 * PositionTimerTask post from worker threads, so all listener calls happen on the main looper.
 */
package app.player.bass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.bus.MainThreadBus;
import app.util.holder.IndexHolder;
import app.util.holder.IntBox;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.LogUtil;

import java.util.Timer;

class PlayerHandler extends Handler {
    /**
     * Last play state settled by message 1; messages 6 and 9 reuse it.
     */
    private boolean playing;
    private Timer timer;
    BassPlayer player;
    AudioController listener;

    PlayerHandler(BassPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    private void startTimer() {
        if (LogUtil.enabled) {
            Log.e("BassPlayer", "startTimer");
        }
        if (timer == null) {
            timer = new Timer();
            // The period shrinks as speed rises so progress updates keep pace: speed 2.0 gives 500
            // ms, 0.5 gives 2000 ms, and the unset speed -1 or 0 falls back to 1000 ms. A running
            // timer is kept, so a speed change needs message 9.
            timer.schedule(new PositionTimerTask(this), 0L, player.getPlaybackSpeed() > 0.0f ? (long) (1000.0f / player.getPlaybackSpeed()) : 1000L);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (LogUtil.enabled) {
            Log.i("BassPlayer", "handleMessage:" + msg.what);
        }

        switch (msg.what) {
            case 1:
                // A Boolean in obj is taken as the play state; otherwise the player is queried.
                playing = (msg.obj != null && msg.obj instanceof Boolean) ? ((Boolean) msg.obj).booleanValue() : this.player.isPlaying();
                if (playing) {
                    startTimer();
                } else {
                    if (LogUtil.enabled) {
                        Log.e("BassPlayer", "stopTimer");
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
                if (listener != null) {
                    listener.broadcastPlayState(playing);
                }
                return;
            case 2:
                if (listener != null) {
                    // Posted to the main-thread bus with arg1, but only while a listener is set.
                    MainThreadBus.getInstance().post(IntBox.of(msg.arg1));
                }
                return;
            case 3:
                if (listener != null)
                    listener.onPlaybackEvent((IndexHolder) msg.obj);
                return;
            case 4:
                // The refresh is queued, so onTrackCompleted below runs before it is handled.
                this.sendEmptyMessage(1);
                if (listener != null) {
                    listener.onTrackCompleted();
                }
                return;
            case 5:
                if (LogUtil.enabled) {
                    LogUtil.logError("mira", "msg_error");
                }
                if (listener != null) {
                    listener.onPlaybackError((ErrorState) msg.obj);
                    listener.onPlaybackEvent(IndexHolder.of(this.player.getCurrentPosition()));
                }
                this.sendEmptyMessage(1);
                return;
            case 6:
                if (LogUtil.enabled) {
                    LogUtil.logError("mira", "msg_error_system");
                }
                if (listener != null) {
                    // The error is built from the last known play state and the two codes in arg1
                    // and arg2.
                    listener.onPlaybackError(ErrorState.create(playing, msg.arg1, msg.arg2));
                    listener.onPlaybackEvent(IndexHolder.of(this.player.getCurrentPosition()));
                }
                this.sendEmptyMessage(1);
                return;
            case 7:
                MediaItem musicItem = (MediaItem) msg.obj;
                // arg1 0 marks the start of preparing and 1 its end; only the end also reports the
                // position.
                boolean preparing = msg.arg1 == 0;
                if (listener != null) {
                    listener.onPrepared(musicItem, preparing);
                    if (!preparing) {
                        listener.onPlaybackEvent(IndexHolder.of(this.player.getCurrentPosition()));
                        return;
                    }
                }
                return;
            case 8:
                // no listener callback is made for this message
                return;
            case 9:
                // Restarts the timer so a period from the current speed takes effect; it stays
                // stopped if playback was not running.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (playing) {
                    startTimer();
                    return;
                }
                return;
        }
    }
}
