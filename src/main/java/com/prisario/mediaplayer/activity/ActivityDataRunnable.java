/*
 * Runnable that hands the result of an activity's background load to that activity's onDataLoaded.
 */
package com.prisario.mediaplayer.activity;

class ActivityDataRunnable implements Runnable {
	final Object data;
	final BaseActivity activity;

	@Override
	public void run() {
		// BaseActivity.run() posts this with runOnUiThread, so the call lands on the UI thread.
		activity.onDataLoaded(data);
	}

	ActivityDataRunnable(BaseActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}
}
