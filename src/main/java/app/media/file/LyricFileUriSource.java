/*
 * Adapts a lyric file to VolumeInfo for a file operation: getPath is the lyric's path and getUri
 * returns null for any id.
 */
package app.media.file;

import android.net.Uri;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.file.ui.VolumeInfo;

final class LyricFileUriSource implements VolumeInfo {
    final LyricFile lyricFile;

    LyricFileUriSource(LyricFile lyricFile) {
        this.lyricFile = lyricFile;
    }

    @Override
    public Uri getUri(int id) {
        return null;
    }

    @Override
    public String getPath() {
        return lyricFile.getPath();
    }
}
