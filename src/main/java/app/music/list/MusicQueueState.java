package app.music.list;

import java.util.List;

/**
 * Fields only. selectedIndex (the gift row) starts at -1, none; the constructor arguments are not stored.
 */
class MusicQueueState {
    List items;
    List originalItems;
    int selectedIndex = -1;
    int playedCount;

    MusicQueueState(MusicSetFragment fragment, AddMusicClickListener listener) {}
}
