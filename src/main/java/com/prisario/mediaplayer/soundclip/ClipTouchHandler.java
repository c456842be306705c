/*
 * Turns touches on a view into press callbacks with auto-repeat: a tap reports count 1 on release,
 * while a hold reports after 800 ms and then every 500 ms with a rising count.
 */
package com.prisario.mediaplayer.soundclip;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理剪辑区域按下和放开事件
 */
public class ClipTouchHandler implements View.OnTouchListener, Runnable {

	private ClipPressListener listener = null;
	private View pressedView = null;
	private int pressCount = -1;
	private boolean longPressTriggered = false;

	public ClipTouchHandler(ClipPressListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setPressed(true);
			pressedView = view;
			longPressTriggered = false;
			pressCount = 1;
			view.postDelayed(this, 800);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setPressed(false);
			view.removeCallbacks(this);
			pressedView = null;
			// Skipped after a long press because run() already reported; holding 1.4 s fires
			// counts 1 and 2 and nothing on release.
			if (!longPressTriggered && listener != null) {
				listener.onClipPress(view, pressCount);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setPressed(false);
			view.removeCallbacks(this);
			pressedView = null;
		}
		return true;
	}

	public void run() {
		longPressTriggered = true;
		// Release or cancel clears pressedView, which ends the repeat chain.
		if (pressedView != null) {
			pressedView.postDelayed(this, 500);
			if (listener != null) {
				listener.onClipPress(pressedView, pressCount);
				pressCount++;
			}
		}
	}
}
