/*
 * Keeps an item's audio tracks in a SparseArray keyed by their position in the full track array,
 * so a track id is that original array index, while the index arguments here are positions within
 * the audio-only list.
 */
package app.player.bass;

import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import com.lb.library.LogUtil;

public class TrackInfoList {
    private int selectedTrack;
    private int secondaryTrack;
    private SparseArray tracks = new SparseArray();

    public MediaPlayer.TrackInfo getTrackInfo(int index) {
        if (index < 0 || index >= getTrackCount()) {
            return null;
        }
        return (MediaPlayer.TrackInfo) tracks.valueAt(index);
    }

    public int getSelectedIndex() {
        // -1 when the selected id is not among the stored tracks.
        return tracks.indexOfKey(selectedTrack);
    }

    public int getSelectedTrack() {
        return selectedTrack;
    }

    public int getTrackId(int index) {
        if (index >= 0 && index < getTrackCount())
            return tracks.keyAt(index);
        return -1;
    }

    public int getSecondaryTrack() {
        return secondaryTrack;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    public void setSecondaryTrack(int secondaryTrack) {
        // Negative ids and ids not among the audio tracks are ignored, keeping the previous
        // choice.
        if (secondaryTrack < 0 || tracks.indexOfKey(secondaryTrack) < 0) {
            return;
        }
        this.secondaryTrack = secondaryTrack;
    }

    public void setTrackInfo(MediaPlayer.TrackInfo[] trackInfo, int selected) {
        if (LogUtil.enabled) {
            Log.e("AudioTrackInfo", "setTrackInfo: " + selected);
        }
        tracks.clear();
        selectedTrack = selected;
        if (trackInfo != null) {
            for (int i = 0; i < trackInfo.length; i++) {
                MediaPlayer.TrackInfo info = trackInfo[i];
                if (info == null)
                    continue;
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    // Without a given selection the first audio track is chosen: for types video,
                    // audio, audio with selected -1, keys 1 and 2 are kept, selectedTrack becomes
                    // 1 and getSelectedIndex returns 0. With no audio track it stays -1.
                    if (selectedTrack == -1)
                        selectedTrack = i;
                    tracks.put(i, info);
                }
            }
        }
    }
}
