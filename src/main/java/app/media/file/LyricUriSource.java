/*
 * Pairs a lyric file's current path (getPath) with a target name (getLabel) for a file operation;
 * getUri returns null for any id.
 */
package app.media.file;

import android.net.Uri;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.file.ui.ExtendedVolume;

final class LyricUriSource implements ExtendedVolume {
    final String name;
    final LyricFile lyricFile;

    LyricUriSource(String str, LyricFile lyricFile) {
        this.name = str;
        this.lyricFile = lyricFile;
    }

    @Override
    public Uri getUri(int id) {
        return null;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getPath() {
        return lyricFile.getPath();
    }
}
