/*
 * Sorts MediaItems by title, ignoring case, under the key "title"; compare casts both items and
 * delegates to compareItems, which subclasses override or call as their tie-break.
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;
import media.sort.TrackSortComparator;

public class TitleComparator extends TrackSortComparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((MediaItem) o1, (MediaItem) o2);
    }

    public int compareItems(MediaItem item1, MediaItem item2) {
        return item1.getTitle() == null ? 1 : item2.getTitle() == null ? -1 : item1.getTitle().compareToIgnoreCase(item2.getTitle());
    }

    @Override
    public String getKey() {
        return "title";
    }
}
