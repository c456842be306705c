/*
 * Holds two plain lists, items and sets; the constructor sets neither.
 */
package app.video.folder;

import java.util.List;

class PlaylistData {


    List items;
    List sets;

   PlaylistData(FolderVideoFragment editAdapter, Object access) {
   }
}
