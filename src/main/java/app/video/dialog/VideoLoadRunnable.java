/*
 * Queries the media items of the menu's media set and posts the list to the Dispatcher inside a
 * VideoPlayRunnable2, with this runnable as its owner.
 */
package app.video.dialog;

import app.media2.MediaDb;

import com.lb.library.Dispatcher;

import java.util.List;

class VideoLoadRunnable implements Runnable {

	final VideoFolderMenu menu;

	VideoLoadRunnable(VideoFolderMenu videoFolderMenu) {
		this.menu = videoFolderMenu;
	}

	@Override
	public void run() {
		List list = MediaDb.queryMediaItems(1,
				menu.mediaSet, true);
		Dispatcher.getInstance().post(new VideoPlayRunnable2(this, list));
	}
}
