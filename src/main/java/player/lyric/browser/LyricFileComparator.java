/*
 * Orders LyricFile entries so that files sort before directories, which compare greater, and
 * entries within each group sort by name ignoring case; the constructor ignores its argument.
 */
package player.lyric.browser;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import java.util.Comparator;

class LyricFileComparator implements Comparator {
    LyricFileComparator(LyricBrowser lyricBrowser) {
    }

    @Override
    public int compare(Object first, Object second) {
        LyricFile firstFile = (LyricFile) first;
        LyricFile secondFile = (LyricFile) second;
        if (firstFile.isDirectory() && !secondFile.isDirectory()) {
            return 1;
        }
        if (!firstFile.isDirectory() && secondFile.isDirectory()) {
            return -1;
        }
        return firstFile.getName().compareToIgnoreCase(secondFile.getName());
    }
}
