/*
 * Prunes media items already in the library; check returns true to drop an item, and it is used
 * wherever an ObjectChecker is applied. After the type-specific tests, every item, music or not,
 * must still exist on disk and must also pass the keyword rule.
 */
package app.media2;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.scan.ScanPathManager;
import com.lb.library.FileUtil;
import com.lb.library.ObjectChecker;

import java.util.List;

/**
 * check returns true to drop an item. Music is tested against the enabled flags, while other media
 * need a positive duration and size.
 */
class IncludeMediaFilter implements ObjectChecker {
    private List keywords;
    private boolean requireLong;
    private boolean requireLarge;
    private boolean requireUnhidden;

    /**
     * The three flags are stored in order as requireLong, requireLarge and requireUnhidden.
     */
    public IncludeMediaFilter(MediaScanner _this, boolean require2, boolean require3, boolean require4, List list) {
        this.requireLong = require2;
        this.requireLarge = require3;
        this.requireUnhidden = require4;
        this.keywords = list;
    }

    @Override
    public boolean check(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        if (mediaItem.isMusic()) {
            // Example: with requireLong on, a 45000 ms song is dropped, while a 60000 ms song
            // passes this test.
            if (this.requireLong && mediaItem.getDuration() < 60000) {
                return true;
            }
            if (this.requireLarge && mediaItem.getSize() < 51200) {
                return true;
            }
            if (this.requireUnhidden && mediaItem.isHidden()) {
                return true;
            }
            // Songs of a folder left out in the scan settings leave the library.
            if (ScanPathManager.getInstance().containsFolderOf(mediaItem.getPath())) {
                return true;
            }
        } else if (mediaItem.getDuration() <= 0 || mediaItem.getSize() <= 0) {
            return true;
        }
        // This runs for every item that survives the tests above, so a deleted file is dropped
        // even when no flag is set.
        if (!FileUtil.fileExists(mediaItem.getPath())) {
            return true;
        }
        // This is the same keyword rule as the exclude filter: one keyword must appear in the
        // path, with two at least one must, and longer lists are ignored.
        if (this.keywords != null && !this.keywords.isEmpty() && mediaItem.getPath() != null) {
            if (this.keywords.size() == 1) {
                return !mediaItem.getPath().contains((CharSequence) this.keywords.get(0));
            } else if (this.keywords.size() == 2 && !mediaItem.getPath().contains((CharSequence) this.keywords.get(0)) && !mediaItem.getPath().contains((CharSequence) this.keywords.get(1))) {
                return true;
            }
        }
        return false;
    }
}
