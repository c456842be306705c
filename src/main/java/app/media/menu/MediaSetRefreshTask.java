/*
 * Runnable that reloads a set's items with MediaDb, writes their current order back as the
 * playlist order for the set id, then posts FilterState.of(0, -1) on the main-thread bus.
 */
package app.media.menu;

import com.prisario.mediaplayer.entity.MediaSet;

import app.bus.MainThreadBus;
import app.media2.MediaDb;
import app.event.FilterState;

import java.util.List;

final class MediaSetRefreshTask implements Runnable {

    final MediaSet mediaSet;

    @Override
    public void run() {
        List items = MediaDb.queryMediaItems(0, mediaSet, true);
        MediaDb.updatePlaylistOrder(mediaSet.getId(), items);
        MainThreadBus.getInstance().post(FilterState.of(0, -1));
    }

    MediaSetRefreshTask(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

}
