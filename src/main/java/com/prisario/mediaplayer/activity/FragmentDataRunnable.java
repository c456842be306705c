/*
 * Runnable that hands the result of a fragment's background load to that fragment's onDataLoaded.
 */
package com.prisario.mediaplayer.activity;

class FragmentDataRunnable implements Runnable {
	final Object data;
	final BaseFragment fragment;

	@Override
	public void run() {
		// BaseFragment.run() posts this through the activity's runOnUiThread, so it runs on the UI
		// thread.
		fragment.onDataLoaded(data);
	}

	FragmentDataRunnable(BaseFragment fragment, Object data) {
		this.fragment = fragment;
		this.data = data;
	}
}
