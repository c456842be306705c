/*
 * Carries one load's results from loadData to onDataLoaded: folders, recent items and a flag.
 */
package app.video.folder;

import com.prisario.mediaplayer.activity.BaseFragment;

import java.util.List;

class FolderListData {
    List folders;
    List recentItems;
    boolean hasItems;

    FolderListData(BaseFragment fragment, Object marker) {
    }
}
