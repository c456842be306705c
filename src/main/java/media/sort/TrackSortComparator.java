/*
 * Picks the comparator that orders item lists according to the saved sort settings, and applies
 * it. For category 0, the style and reverse flag are looked up per comingType in SettingManager.
 * Otherwise, VideoSettings supplies one video style and flag. sort orders ascending with the
 * chosen comparator and reverses the list afterwards when descending is set.
 */
package media.sort;

import app.media3.SettingManager;
import app.media3.VideoSettings;
import app.media.sort.AlbumComparator;
import app.media.sort.ArtistComparator;
import app.media.sort.DateComparator;
import app.media.sort.FolderPathComparator;
import app.media.sort.TitleComparator;
import app.media.sort.TrackComparator;
import app.media.sort.VideoDateComparator;
import app.media.sort.VideoDurationComparator;
import app.media.sort.VideoNameComparator;
import app.media.sort.VideoPlayTimeComparator;
import app.media.sort.VideoSizeComparator;
import app.media.sort.YearComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TrackSortComparator implements SortKey, Comparator {

    /**
     * Read only by sort, and stays false unless setDescending is called, which the comingType -2
     * path skips.
     */
    private boolean descending = false;

    /**
     * Never returns null: unknown style strings fall back to TitleComparator for category 0 and to
     * VideoNameComparator otherwise.
     */
    public static TrackSortComparator create(int category, int comingType) {
        TrackSortComparator comparator = null;
        boolean descending = false;
        if (category == 0) {
            String sortStyle = SettingManager.getInstance().getSortStyle(comingType);
            descending = SettingManager.getInstance().isSortReverse(comingType);
            if ("year".equals(sortStyle)) {
                comparator = new YearComparator();
            } else if ("album".equals(sortStyle)) {
                comparator = new AlbumComparator();
            } else if ("artist".equals(sortStyle)) {
                comparator = new ArtistComparator();
            } else if ("date".equals(sortStyle)) {
                comparator = new DateComparator();
            } else if ("folder_path".equals(sortStyle)) {
                comparator = new FolderPathComparator();
            } else if ("track".equals(sortStyle)) {
                comparator = new TrackComparator();
            } else {
                comparator = new TitleComparator();
            }
        } else {
            // This list type has a fixed order and ignores the saved sort settings.
            if (comingType == -2) return new VideoPlayTimeComparator();
            // Reached only for non-zero categories whose comingType is not -2.
            String sortStyle = VideoSettings.getInstance().getSortStyle();
            descending = VideoSettings.getInstance().isSortReverse();
            if ("video_size".equals(sortStyle)) {
                comparator = new VideoSizeComparator();
            } else if ("video_duration".equals(sortStyle)) {
                comparator = new VideoDurationComparator();
            } else if ("video_date".equals(sortStyle)) {
                comparator = new VideoDateComparator();
            } else {
                comparator = new VideoNameComparator();
            }
        }
        comparator.setDescending(descending);
        return comparator;
    }

    /**
     * Sorting and then reversing keeps ties in their original order only when ascending; when
     * descending, the ties come out reversed as well.
     */
    public void sort(List list) {
        Collections.sort(list, this);
        if (descending) {
            Collections.reverse(list);
        }
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

}
