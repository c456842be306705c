/*
 * Chooses and runs the comparator that orders lists of media sets (song groups, albums, folders)
 * according to the saved sort settings. create reads a style string and a reverse flag from
 * SettingManager for category 0, or from VideoSettings otherwise. It maps the string to a concrete
 * subclass and passes the flag through setDescending. Callers then use sort, which orders the list
 * ascending by the subclass's compare and reverses the whole list when the flag is set, so
 * subclasses define only one direction.
 */
package media.sort;

import app.media3.SettingManager;
import app.media3.VideoSettings;
import media.sort.album.AlbumCountSort;
import media.sort.album.ArtistAlbumSort;
import media.sort.album.MusicCountSort;
import media.sort.folder.MusicFolderAmountSort;
import media.sort.folder.MusicFolderDateSort;
import media.sort.folder.MusicFolderNameSort;
import media.sort.folder.VideoFolderAmountSort;
import media.sort.folder.VideoFolderDateSort;
import media.sort.folder.VideoFolderNameSort;
import media.sort.song.ArtistSongSort;
import media.sort.song.MaxDateSort;
import media.sort.song.TitleSort;
import media.sort.song.TrackCountSort;
import media.sort.song.YearSort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SetSortComparator implements SortKey, Comparator {

    /**
     * Set by create through setDescending, and read by sort after the ascending pass to decide
     * whether to reverse; date subclasses invert the value they pass here.
     */
    private boolean descending = false;

    /**
     * Returns null for category 0 with any comingType other than -5, -4 or -6; every other path
     * yields a comparator. An unknown style string falls back to that group's name comparator,
     * e.g. a song style of "album" picks TitleSort.
     */
    public static SetSortComparator create(int category, int comingType) {
        SetSortComparator comparator = null;
        boolean descending = false;
        if (category == 0) {
            if (comingType == -5) {
                String sortStyle = SettingManager.getInstance().getSongSortStyle();
                descending = SettingManager.getInstance().isSongSortReverse();
                if ("year".equals(sortStyle)) {
                    comparator = new YearSort();
                } else if ("count(musictbl._id)".equals(sortStyle)) {
                    comparator = new TrackCountSort();
                } else if ("max(date)".equals(sortStyle)) {
                    comparator = new MaxDateSort();
                } else if ("artist".equals(sortStyle)) {
                    comparator = new ArtistSongSort();
                } else {
                    comparator = new TitleSort();
                }
            } else if (comingType == -4) {
                String sortStyle = SettingManager.getInstance().getAlbumSortStyle();
                boolean reverse = SettingManager.getInstance().isAlbumSortReverse();
                if ("music_count".equals(sortStyle)) {
                    comparator = new MusicCountSort();
                } else if ("album_count".equals(sortStyle)) {
                    comparator = new AlbumCountSort();
                } else {
                    comparator = new ArtistAlbumSort();
                }
                // The album branch applies its own flag and returns here instead of reaching the
                // shared setDescending call below; the effect is the same.
                comparator.setDescending(reverse);
                return comparator;
            } else if (comingType == -6) {
                String sortStyle = SettingManager.getInstance().getFolderSortStyle();
                descending = SettingManager.getInstance().isFolderSortReverse();
                if ("music_folder_amount".equals(sortStyle)) {
                    comparator = new MusicFolderAmountSort();
                } else if ("music_folder_date".equals(sortStyle)) {
                    comparator = new MusicFolderDateSort();
                } else {
                    comparator = new MusicFolderNameSort();
                }
            } else {
                return null;
            }
        } else {
            String sortStyle = VideoSettings.getInstance().getFolderSortStyle();
            descending = VideoSettings.getInstance().isFolderSortReverse();
            if ("video_folder_amount".equals(sortStyle)) {
                comparator = new VideoFolderAmountSort();
            } else if ("video_folder_date".equals(sortStyle)) {
                comparator = new VideoFolderDateSort();
            } else {
                comparator = new VideoFolderNameSort();
            }
        }
        comparator.setDescending(descending);
        return comparator;
    }

    /**
     * Collections.sort is stable, so reversing afterwards also reverses the relative order of
     * elements that compare equal; subclass casts throw ClassCastException on non-MediaSet items.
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
