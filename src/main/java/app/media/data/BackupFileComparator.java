/*
 * Sorts files by last-modified time, descending, by comparing b with a; a file whose time reads 0
 * sorts last.
 */
package app.media.data;

import java.io.File;
import java.util.Comparator;

/**
 * Newest backup first.
 */
class BackupFileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
