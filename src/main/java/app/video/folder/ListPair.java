/*
 * Holds a media list and a selected list as two raw List fields.
 */
package app.video.folder;

import java.util.List;

class ListPair {
    List mediaList;
    List selectedList;

    ListPair(PlaylistVideoFragment playlistVideoFragment, EmptyPlaceholder emptyPlaceholder) {
    }
}
