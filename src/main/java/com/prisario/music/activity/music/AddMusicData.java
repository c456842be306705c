/*
 * Holds the add-music activity and two untyped lists. The listener argument is not kept.
 */
package com.prisario.music.activity.music;

import java.util.List;

class AddMusicData {
    final ActivityAddMusic activity;
    List items;
    List results;

    AddMusicData(ActivityAddMusic activity, AddMusicBackListener addMusicBackListener) {
        this.activity = activity;
    }
}
