/*
 * Carries the details of one track that lyric loading needs, copied from a MediaItem at
 * construction. Equality and hash use only the music path and lyric path. So two requests for the
 * same files match as cache keys, in the scheduler's pending-task search, and in a view's tag
 * check, whatever their other fields hold.
 */
package app.lyric.load;

import android.text.TextUtils;

import app.text.StringUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.CommonUtil;

public class LyricRequest {
    private int musicId;
    private String musicTitle;
    private String musicArtist;
    private String musicPath;
    private String lyricPath;
    /**
     * Not part of equals or hashCode, so changing it does not move a request within a hash-based
     * cache.
     */
    private boolean netExecuted;

    public LyricRequest(MediaItem music) {
        // musicId holds the item's getCategory value.
        this.musicId = music.getCategory();
        this.musicTitle = music.getTitle();
        this.musicArtist = music.getArtist();
        this.musicPath = music.getPath();
        this.lyricPath = music.getLrcPath();
    }

    public String getLyricPath() {
        return this.lyricPath;
    }

    public String getMusicArtist() {
        return this.musicArtist;
    }

    public int getMusicId() {
        return this.musicId;
    }

    public String getMusicPath() {
        return this.musicPath;
    }

    public String getMusicTitle() {
        return this.musicTitle;
    }

    /**
     * A lyric path of the form "NONE" followed by a time in milliseconds is only
     * considered expired once seven days have passed since that time.
     */
    public boolean isExpired() {
        // Any other lyric path, null included, counts as expired.
        if (this.lyricPath != null && this.lyricPath.startsWith("NONE")) {
            String time = this.lyricPath;
            long timeMillis = -1;
            if (!TextUtils.isEmpty(time)) {
                timeMillis = 0;
                long factor = 1;
                // Digits after the four-character prefix are summed from right to left with rising
                // powers of ten, so "NONE1500" gives 1500.
                for (int i = time.length() - 1; i >= 4; i--, factor *= 10) {
                    final int n = LyricUtils.digitValue(time.charAt(i));
                    // A single non-digit character makes the time -1, so the request is never
                    // expired.
                    if (n == -1) {
                        timeMillis = -1;
                        break;
                    }
                    timeMillis += n * factor;
                }
            }
            // A bare "NONE" gives zero, so it never expires either; the window is 604,800,000 ms.
            return timeMillis > 0 && (System.currentTimeMillis() - timeMillis) > 7 * 24 * 60 * 60 * 1000L;
        }
        return true;
    }

    public boolean isNetExecuted() {
        return netExecuted;
    }

    public void setNetExecuted(boolean netExecuted) {
        this.netExecuted = netExecuted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LyricRequest.class != o.getClass()) {
            return false;
        }
        LyricRequest e = (LyricRequest) o;
        return CommonUtil.objectEquals(this.musicPath, e.musicPath)
                && CommonUtil.objectEquals(this.lyricPath, e.lyricPath);
    }

    @Override
    public int hashCode() {
        // The hash combines the same two fields as equals, so equal requests always hash alike.
        int result = 31 + ((musicPath == null) ? 0 : musicPath.hashCode());
        result = result * 31 + ((lyricPath == null) ? 0 : lyricPath.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newStringBuilder("LyricRequest{musicId=");
        builder.append(musicId);
        builder.append(", musicTitle='");
        StringUtils.appendChar(builder, musicTitle, '\'', ", musicArtist='");
        StringUtils.appendChar(builder, musicArtist, '\'', ", musicPath='");
        StringUtils.appendChar(builder, musicPath, '\'', ", lyricPath='");
        StringUtils.appendChar(builder, lyricPath, '\'', ", netExecuted=");
        return builder.append(netExecuted).append('}').toString();
    }
}
