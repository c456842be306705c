/*
 * Posted through Dispatcher by MediaPathUpdater: pushes the changed items into the player's queue,
 * then runs the caller's callback if one was given.
 */
package app.lyric.action;

import com.prisario.mediaplayer.player.module.AudioController;

import java.util.List;

class LyricUpdateNotifier implements Runnable {
    final MediaPathUpdater owner;
    final List items;

    LyricUpdateNotifier(MediaPathUpdater mediaPathUpdater, List list) {
        owner = mediaPathUpdater;
        items = list;
    }

    @Override
    public void run() {
        AudioController.getInstance().updateQueueItems(items);
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
