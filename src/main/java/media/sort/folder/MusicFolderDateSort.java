/*
 * Orders music folder sets by the last-modified time of the path held in each set's name, newest
 * first before any reversal. Equal times fall back to description order.
 */
package media.sort.folder;

import com.prisario.mediaplayer.entity.MediaSet;

import java.io.File;

public class MusicFolderDateSort extends MusicFolderNameSort {

    @Override
    public String getKey() {
        return "music_folder_date";
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSets((MediaSet) o1, (MediaSet) o2);
    }

    // Date order uses the inverse of the stored reverse flag.
    @Override
    public void setDescending(boolean descending) {
        super.setDescending(!descending);
    }

    @Override
    public int compareSets(MediaSet set1, MediaSet set2) {
        if (set1.getName() == null) {
            return 1;
        }
        if (set2.getName() == null) {
            return -1;
        }
        // File.lastModified returns 0 for a path that does not exist, so such folders rank as
        // oldest.
        long time1 = new File(set1.getName()).lastModified();
        long time2 = new File(set2.getName()).lastModified();
        // The long difference is folded to 1 or -1; e.g. time1 100 and time2 200 give 100, which
        // returns 1 and places the newer set2 first.
        long result = time2 - time1;
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            return super.compareSets(set1, set2);
        }
    }

}
