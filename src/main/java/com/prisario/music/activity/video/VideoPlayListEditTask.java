/*
 * Runnable that removes the edit fragment's selected items from the activity's media set in
 * MediaDb. It then announces the change on MainThreadBus with a FilterState carrying that set's
 * id.
 */
package com.prisario.music.activity.video;

import app.bus.MainThreadBus;
import app.media2.MediaDb;
import app.event.FilterState;

class VideoPlayListEditTask implements Runnable {
    final VideoPlayListSeconderyEditActivity activity;

    VideoPlayListEditTask(VideoPlayListSeconderyEditActivity videoPlayListSeconderyEditActivity) {
        this.activity = videoPlayListSeconderyEditActivity;
    }

    @Override
    public void run() {
        // The filter event is posted only when the removal reports success.
        if (MediaDb.removeSetItems(activity.mediaSet.getId(), activity.editFragment.adapter.getSelected(), false)) {
            MainThreadBus.getInstance().post(FilterState.of(1, activity.mediaSet.getId()));
        }
    }
}
