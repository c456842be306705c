/*
 * A folder node that holds a list of child nodes plus a stored selected index and scroll position.
 * The child list is set and read whole under the folder's lock, while the counting and matching
 * methods read the field once into a local without locking and walk whichever list was there at
 * that moment.
 */
package player.lyric.browser;

import com.prisario.mediaplayer.entity.MediaItem;

import app.video.filebrowser.VideoScanner;

import java.util.ArrayList;
import java.util.List;

public class LyricFolder extends LyricNode {
    private List children;
    private int selectedIndex;
    private int scrollPosition;

    public LyricFolder(LyricFolder lyricFolder) {
        super(lyricFolder);
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    public List getChildren() {
        List list;
        synchronized (this) {
            list = children;
        }
        return list;
    }

    /**
     * Collects media items of non-folder children whose type equals the given item's type, then
     * appends the given item if equals finds it absent. E.g. audio children A and B with a video
     * item V yield [V]; with audio A as argument they yield [A, B]. A null argument yields an
     * empty list, and non-folder children must be LyricItem or the cast fails.
     */
    public List getMatchingMediaItems(MediaItem mediaItem) {
        List arrayList = new ArrayList();
        List children = this.children;
        if (children != null) {
            for (LyricNode lyricNode : (List<LyricNode>) children) {
                if (!lyricNode.isFolder()) {
                    MediaItem mediaItem2 = ((LyricItem) lyricNode).getMediaItem();
                    if (mediaItem2 != null && mediaItem != null && mediaItem2.getMediaType() == mediaItem.getMediaType()) {
                        arrayList.add(mediaItem2);
                    }
                }
            }
        }
        if (!(mediaItem == null || arrayList.contains(mediaItem))) {
            arrayList.add(mediaItem);
        }
        return arrayList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int countFolders() {
        List children = this.children;
        int i = 0;
        if (children != null) {
            for (LyricNode lyricNode : (List<LyricNode>) children) {
                if (lyricNode.isFolder()) {
                    i++;
                }
            }
        }
        return i;
    }

    public int countLyricFiles() {
        List children = this.children;
        int i = 0;
        if (children != null) {
            for (LyricNode lyricNode : (List<LyricNode>) children) {
                if (!lyricNode.isFolder()) {
                    // Only children whose path VideoScanner classifies as type 1 are counted.
                    if (VideoScanner.getExtensionType(lyricNode.getPath()) == 1) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    public void setChildren(List list) {
        synchronized (this) {
            children = list;
        }
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    public void setScrollPosition(int i) {
        scrollPosition = i;
    }
}
