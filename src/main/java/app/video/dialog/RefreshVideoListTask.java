package app.video.dialog;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media.util.MediaUtils;
import app.media2.MediaDb;

class RefreshVideoListTask implements Runnable {

    final VideoItemMenu menu;

    RefreshVideoListTask(VideoItemMenu videoItemMenu) {
        this.menu = videoItemMenu;
    }

    @Override
    public void run() {
        // Removes only the menu's one item from its set, then posts a FilterState for that same
        // id on the main-thread bus.
        MediaDb.removeSetItems(menu.mediaSet.getId(), MediaUtils.singletonList(menu.mediaItem), false);
        MainThreadBus.getInstance().post(FilterState.of(1, menu.mediaSet.getId()));
    }
}
