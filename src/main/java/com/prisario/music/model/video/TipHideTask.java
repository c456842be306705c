/*
 * Runnable that hides the overlay referenced by its ScreenshotSaveTask holder.
 */
package com.prisario.music.model.video;

class TipHideTask implements Runnable {
	final ScreenshotSaveTask holder;

	TipHideTask(ScreenshotSaveTask host) {
		this.holder = host;
	}

	@Override
	public void run() {
		holder.overlay.hide();
	}
}
