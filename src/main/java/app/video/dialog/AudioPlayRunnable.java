/*
 * Takes the list loaded by AudioLoadRunnable and starts audio playback of those videos, or shows a
 * toast when nothing was found.
 */
package app.video.dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.reflect.VideoPlayOpener;

import app.media.util.MediaUtils;

import com.lb.library.UiUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

class AudioPlayRunnable implements Runnable {

	final AudioLoadRunnable owner;
	final List items;

	AudioPlayRunnable(AudioLoadRunnable audioLoadRunnable, List list) {
		this.owner = audioLoadRunnable;
		this.items = list;
	}

	@Override
	public void run() {
		// An empty list only gets a toast, because the branch below reads get(0) and needs at
		// least one item.
		if (this.items.isEmpty()) {
			UiUtil.showToastRes(owner.menu.activity,
					R.string.video_list_is_empty);
		} else {
			// The first item supplies the queue title, which is set as the controller keyword
			// before playback opens at that same item.
			AudioController.getInstance().setKeyword(
					app.media3.MediaUtils.getQueueTitle(owner.menu.mediaSet,
							(MediaItem) this.items.get(0)));
			VideoPlayOpener.doVideoAsAudioClicked(
					owner.menu.activity,
					this.items, (MediaItem) this.items.get(0));
		}
	}
}
