/*
 * Singleton around the system AudioManager that handles the media button receiver, the music
 * stream volume and audio focus. When focus is lost during playback it remembers that playback was
 * running and when focus went. When focus comes back within five minutes,
 * AudioController.startPlayback resumes playback. Every volume change made here posts a
 * CountHolder with the new level on the main-thread bus, at once or after a short delay.
 */
package com.prisario.mediaplayer.player.module;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;

import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.util.holder.CountHolder;
import app.task.KeyedHandler;

import com.prisario.mediaplayer.service.MediaButtonReceiver;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

import java.lang.reflect.Method;

public class AudioHelper implements AudioManager.OnAudioFocusChangeListener {
    @SuppressLint("StaticFieldLeak")
    private static AudioHelper instance;

    private AudioManager audioManager;
    /**
     * True when focus was lost during playback and a regain should resume it. A granted
     * requestFocus, a focus gain and setAutoPlay(false) clear it.
     */
    private boolean autoPlayOnFocus = false;
    private ComponentName componentName;
    /**
     * elapsedRealtime at the focus loss that set autoPlayOnFocus, used for the five-minute resume
     * window.
     */
    private long focusLostTime;
    private boolean mediaButtonRegistered = false;
    /**
     * Level saved by setMuted(true) and restored by setMuted(false).
     */
    private int savedVolume;

    public void registerMediaButton() {
        if (!this.mediaButtonRegistered) {
            if (MediaUtils.isSdkAtLeast(21)) {
                unregisterMediaButton();
            }

            try {
                this.audioManager.registerMediaButtonEventReceiver(this.componentName);
                // The flag is set only after a successful register, so a failed attempt is retried
                // on the next call.
                this.mediaButtonRegistered = true;
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    Log.e("AudioHelper", e.getMessage());
                }

            }
        }
    }

    public void setVolume(int volume) {
        Log.d("wholy", "setVolume: "+this.audioManager.getStreamMaxVolume(3));
        // lift the platform's safe-volume limit so the requested level is applied
        try {
            Method disableSafeMediaVolume = AudioManager.class.getDeclaredMethod("disableSafeMediaVolume");
            disableSafeMediaVolume.setAccessible(true);
            disableSafeMediaVolume.invoke(this.audioManager);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
        // Stream 3 is STREAM_MUSIC, and flag 8 is FLAG_REMOVE_SOUND_AND_VIBRATE, so the change
        // makes no sound or vibration. The requested level is still set if the reflective call
        // above fails.
        this.audioManager.setStreamVolume(3, volume, 8);
        MainThreadBus.getInstance().post(new CountHolder(volume));
    }

    private AudioHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.componentName = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
    }

    public static AudioHelper getInstance() {
        if (instance == null) {
            synchronized (AudioHelper.class) {
                if (instance == null) {
                    instance = new AudioHelper(ActivityLifecycleManager.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public void abandonFocus() {
        this.audioManager.abandonAudioFocus(this);
    }

    public void adjustVolume(boolean up) {
        this.audioManager.adjustSuggestedStreamVolume(up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
        // Reads the level back 500 ms later and posts it, so listeners see the level the system
        // applied.
        KeyedHandler.postDelayed("EventVolume", new VolumeChangeNotifier(this), 500L);
    }

    public ComponentName getComponent() {
        return this.componentName;
    }

    public int getCurrentVolume() {
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isAutoPlayPending() {
        return this.autoPlayOnFocus;
    }

    public boolean requestFocus() {
        // Music stream, with gain 1 (AUDIOFOCUS_GAIN). A result of 1 means the request was
        // granted.
        int requestAudioFocus = this.audioManager.requestAudioFocus(this, 3, 1);
        if (LogUtil.enabled) {
            Log.i("AudioHelper", "requestAudioFocus:" + requestAudioFocus);
        }
        boolean success = 1 == requestAudioFocus;
        // A granted request clears any pending resume, since the caller is starting playback
        // itself.
        if (this.autoPlayOnFocus && success) {
            this.autoPlayOnFocus = false;
        }
        return success;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlayOnFocus = autoPlay;
    }

    public void setMuted(boolean muted) {
        int volume;
        if (muted) {
            this.savedVolume = getCurrentVolume();
            volume = 0;
        } else {
            // An unmute with nothing saved uses 30% of the maximum. For example, a maximum of 15
            // gives (int) 4.5 = 4.
            if (savedVolume == 0) {
                savedVolume = (int) (getMaxVolume() * 0.3f);
            }
            volume = savedVolume;
        }
        setVolume(volume);
    }

    public void unregisterMediaButton() {
        if (this.mediaButtonRegistered) {
            this.mediaButtonRegistered = false;
            try {
                this.audioManager.unregisterMediaButtonEventReceiver(this.componentName);
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    Log.e("AudioHelper", e.getMessage());
                }
            }
        }
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int outFocus) {
        if (LogUtil.enabled) {
            Log.e("AudioHelper", "onAudioFocusChange:" + outFocus);
        }
        // 1 is a focus gain. The pending flag is cleared whether or not playback resumed, so a
        // regain after 5 minutes (300000 ms) never resumes it later.
        if (outFocus == 1) {
            if (this.autoPlayOnFocus && SystemClock.elapsedRealtime() - this.focusLostTime < 300000) {
                this.focusLostTime = 0L;
                AudioController.getInstance().startPlayback();
            }
            this.autoPlayOnFocus = false;
        } else if (outFocus == -1 || outFocus == -2) {
            // Only the first loss records the state and time, so a second loss while a resume is
            // pending cannot overwrite the earlier time or the playing flag.
            if (!this.autoPlayOnFocus) {
                this.autoPlayOnFocus = AudioController.getInstance().isPlaying();
                if (this.autoPlayOnFocus) {
                    this.focusLostTime = SystemClock.elapsedRealtime();
                }
            }
            AudioController.getInstance().pausePlayback();
        }
        if (LogUtil.enabled) {
            Log.e("AudioHelper", "onAudioFocusChange->autoPlayIfFocus:" + this.autoPlayOnFocus);
        }
    }
}
