package player.lyric.browser;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import java.util.Comparator;

/**
 * Sorts plain files before folders, then by name ignoring case.
 */
class LyricFileComparator implements Comparator {
    LyricFileComparator(LyricBrowser lyricBrowser) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        LyricFile lyricFile = (LyricFile) obj;
        LyricFile lyricFile2 = (LyricFile) obj2;
        if (lyricFile.isDirectory() && !lyricFile2.isDirectory()) {
            return 1;
        }
        if (!lyricFile.isDirectory() && lyricFile2.isDirectory()) {
            return -1;
        }
        return lyricFile.getName().compareToIgnoreCase(lyricFile2.getName());
    }
}
