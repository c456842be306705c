/*
 * Filters a folder listing for browsing. Folders always pass so they can be opened, and files pass
 * on a case-insensitive extension match. A null extension list admits folders only.
 */
package player.lyric.browser;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;

/**
 * Lets folders through, and the files whose name ends with one of the extensions, ignoring case.
 * An extension may be given with or without its leading dot.
 */
class LyricFileFilter implements FileFilter {
    private final List<String> extensions;

    LyricFileFilter(LyricBrowser lyricBrowser, List<String> extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        if (extensions == null) {
            return false;
        }
        // Locale.ENGLISH keeps case folding the same under every device locale: "LRC" and "lrc"
        // both become ".lrc", which matches "Song.LRC".
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        for (String extension : extensions) {
            String suffix = extension.toLowerCase(Locale.ENGLISH);
            if (name.endsWith(suffix.startsWith(".") ? suffix : "." + suffix)) {
                return true;
            }
        }
        return false;
    }
}
