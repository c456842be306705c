/*
 * Decides, for each MediaItem, whether a scan should leave it out: check returning true means drop
 * it. Non-music items always pass. Music is dropped when it lies in an excluded folder, when it
 * fails any enabled length, size or hidden flag, or when its path misses the keywords.
 */
package app.media2;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.scan.ScanPathManager;
import com.lb.library.ObjectChecker;

import java.util.List;

class ExcludeMediaFilter implements ObjectChecker {
    private boolean excludeHidden;
    private boolean excludeShort;
    private boolean excludeSmall;
    private List keywords;

    public ExcludeMediaFilter(MediaScanner _this, boolean exclude2, boolean exclude3, boolean exclude4, List list) {
        this.excludeShort = exclude2;
        this.excludeSmall = exclude3;
        this.excludeHidden = exclude4;
        this.keywords = list;
    }

    @Override
    public boolean check(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        if (!mediaItem.isMusic()) {
            return false;
        }
        // Songs in a folder left out in the scan settings are not taken in.
        if (ScanPathManager.getInstance().containsFolderOf(mediaItem.getPath())) {
            return true;
        }
        // duration under 60000 or size under 51200 drops the item when that flag is on.
        if (this.excludeShort && mediaItem.getDuration() < 60000) {
            return true;
        }
        if (this.excludeSmall && mediaItem.getSize() < 51200) {
            return true;
        }
        // This reads as excludeHidden and isHidden both being true.
        if (!(!this.excludeHidden || !mediaItem.isHidden())) {
            return true;
        }
        // With one keyword the item is dropped when its path lacks it; with two, when it lacks
        // both, so keywords a and b keep /x/b/s.mp3. Lists of three or more keywords skip this
        // test.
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
