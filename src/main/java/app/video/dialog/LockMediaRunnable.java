/*
 * Shows the lock dialog for the items loaded by LockLoadRunnable; the cast means the query result
 * must be an ArrayList.
 */
package app.video.dialog;

import java.util.ArrayList;
import java.util.List;

class LockMediaRunnable implements Runnable {

	final LockLoadRunnable owner;
	final List items;

	LockMediaRunnable(LockLoadRunnable lockLoadRunnable, List list) {
		this.owner = lockLoadRunnable;
		this.items = list;
	}

	@Override
	public void run() {
		DialogHelper.showLockMediaListDialog(owner.menu.activity, (ArrayList) this.items, 1);
	}
}
