/*
 * Sorts MediaItems by the parent folder name of their path, ignoring case, under the key
 * "folder_path".
 */
package app.media.sort;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.FileUtil;
import media.sort.TrackSortComparator;

public class FolderPathComparator extends TrackSortComparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaItem item1 = (MediaItem) o1;
        MediaItem item2 = (MediaItem) o2;
        // A null path in item1 returns 1 before item2 is checked, and only non-null paths reach
        // FileUtil.getParentFolderName.
        return item1.getPath() == null ? 1 : item2.getPath() == null ? -1 : FileUtil.getParentFolderName(item1.getPath()).compareToIgnoreCase(FileUtil.getParentFolderName(item2.getPath()));
    }

    @Override
    public String getKey() {
        return "folder_path";
    }
}
