package app.music.list;

import java.util.List;

/**
 * Fields only. playedCount starts at -1, and the constructor arguments are not stored.
 */
class MusicQueueState {
    List items;
    List originalItems;
    int selectedIndex;
    int playedCount = -1;

    MusicQueueState(MusicSetFragment fragment, AddMusicClickListener listener) {}
}
