/*
 * Orders lyric files by name, ignoring letter case, using compareToIgnoreCase.
 */
package app.lyric.load;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import java.util.Comparator;

final class LyricFileNameComparator implements Comparator<LyricFile> {

    @Override
    public int compare(LyricFile lhs, LyricFile rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
