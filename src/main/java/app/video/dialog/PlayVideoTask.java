/*
 * Plays a media set's videos as audio. It queries the set's items from MediaDb and sets the audio
 * queue keyword to a title built from the set and its first item. It then opens playback starting
 * at that first item; a null or empty result only shows a toast.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.reflect.VideoPlayOpener;
import com.lb.library.UiUtil;

import app.media2.MediaDb;
import app.media3.MediaUtils;

import java.util.List;

import video.player.hd.videoplayer.R;

class PlayVideoTask implements Runnable {

    final MediaSetMenuDialog dialog;

    PlayVideoTask(MediaSetMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        List<MediaItem> items = MediaDb.queryMediaItems(1, dialog.mediaSet, true);
        if (items != null && !items.isEmpty()) {
            AudioController.getInstance().setKeyword(MediaUtils.getQueueTitle(dialog.mediaSet, items.get(0)));
            VideoPlayOpener.doVideoAsAudioClicked(dialog.context, items, items.get(0));
        } else {
            UiUtil.showToastRes(dialog.context, R.string.video_list_is_empty);
        }
    }
}
