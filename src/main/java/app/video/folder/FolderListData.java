package app.video.folder;

import java.util.List;

/**
 * Groups the folder list, the recent items and the hasItems flag.
 */
class FolderListData {
    List folders;
    List recentItems;
    boolean hasItems;

    FolderListData(VideoFolderFragment fragment, RefreshRunnable2 marker) {
    }
}
