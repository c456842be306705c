/*
 * Plain holder for a list, its selected items and a changed flag.
 */
package app.video.folder;

import java.util.List;

class SelectState {
    List items;
    List selectedItems;

    boolean changed;
}
