/*
 * Holds the settings and current item shared between the threads that call the player and its task
 * thread, with most accessors synchronized on the instance. Volumes are kept per channel and
 * scaled by a master volume when read, and a pending seek of -1 means none is waiting.
 */
package app.player.bass;

import android.media.MediaPlayer;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.equalizer.EqualizerManager;

public class PlayerState {
    private float playbackSpeed;
    private TrackInfoList trackList;
    /**
     * -1 means no seek is pending; getCurrentPosition only honours values above 0.
     */
    private int pendingSeek = -1;
    private SurfaceTarget display;
    private int playMode;
    private MediaItem currentItem;
    private float leftVolume;
    private float rightVolume;
    /**
     * Starts at 0, so both effective volumes read 0 until setMasterVolume is called; play sets it
     * to 1.
     */
    private float masterVolume;

    public PlayerState() {

        // With balance enabled the channel volumes start from the equalizer's saved values;
        // otherwise both are 1.
        if (EqualizerManager.getInstance().isBalanceEnabled()) {
            leftVolume = EqualizerManager.getInstance().getLeftVolume();
            rightVolume = EqualizerManager.getInstance().getRightVolume();
        } else {
            leftVolume = 1.0f;
            rightVolume = 1.0f;
        }

        display = SurfaceTarget.empty();
        playMode = 0;
        // -1 marks the speed as unset; the handler uses a 1000 ms timer period for it.
        playbackSpeed = -1.0F;
        trackList = new TrackInfoList();
    }

    public synchronized TrackInfoList getTrackList() {
        return trackList;
    }

    public synchronized SurfaceTarget getDisplay() {
        return display;
    }

    public synchronized float getLeftVolume() {
        // Example: left 0.8 with master 0.5 reads as 0.4.
        return leftVolume * masterVolume;
    }

    public synchronized MediaItem getCurrentItem() {
        return currentItem;
    }

    public synchronized int getPlayMode() {
        return playMode;
    }

    public synchronized float getRightVolume() {
        return rightVolume * masterVolume;
    }

    public synchronized int getPendingSeek() {
        return pendingSeek;
    }

    public synchronized float getPlaybackSpeedValue() {
        return playbackSpeed;
    }

    /**
     * Not synchronized; the track list itself ignores negative or unknown track ids.
     */
    public void selectTrack(int trackIndex) {
        trackList.setSecondaryTrack(trackIndex);
    }

    public void setTrackInfo(MediaPlayer.TrackInfo[] info, int trackIndex) {
        trackList.setTrackInfo(info, trackIndex);
    }

    public synchronized void setDisplay(SurfaceTarget surface) {
        this.display = surface;
    }

    public synchronized void setCurrentItem(MediaItem mediaItem) {
        this.currentItem = mediaItem;
    }

    public synchronized void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public synchronized void setPendingSeek(int seek) {
        this.pendingSeek = seek;
    }

    public synchronized void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public synchronized void setVolume(float lVolume, float rVolume) {
        leftVolume = lVolume;
        rightVolume = rVolume;
    }

    public synchronized void setMasterVolume(float volume) {
        masterVolume = volume;
    }
}
