/*
 * Queries the media items of the menu's media set and posts the list to the Dispatcher for
 * LockMediaRunnable to show in the lock dialog.
 */
package app.video.dialog;

import app.media2.MediaDb;

import com.lb.library.Dispatcher;

import java.util.List;

class LockLoadRunnable implements Runnable {

	final VideoFolderMenu menu;

	LockLoadRunnable(VideoFolderMenu videoFolderMenu) {
		this.menu = videoFolderMenu;
	}

	@Override
	public void run() {
		List list = MediaDb.queryMediaItems(1,
				menu.mediaSet, true);
		Dispatcher.getInstance().post(new LockMediaRunnable(this, list));
	}
}
