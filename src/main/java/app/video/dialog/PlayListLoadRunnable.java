/*
 * Queries the media items of the menu's media set and opens VideoPlayListActivity with them
 * directly, on the thread running this Runnable, without posting through the Dispatcher.
 */
package app.video.dialog;

import app.media2.MediaDb;

import com.prisario.music.activity.video.VideoPlayListActivity;

import java.util.List;

class PlayListLoadRunnable implements Runnable {

	final VideoFolderMenu menu;

	PlayListLoadRunnable(VideoFolderMenu videoFolderMenu) {
		this.menu = videoFolderMenu;
	}

	@Override
	public void run() {
		List list = MediaDb.queryMediaItems(1,
				menu.mediaSet, true);
		VideoPlayListActivity.startWithItems(
				menu.activity, list);
	}
}
