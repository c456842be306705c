/*
 * Runnable that passes the digits typed into a NumberLockView to that view's callback, which must
 * be a LockView, through onPasswordEntered.
 */
package com.prisario.music.model.lock;

class NumberLockSubmitTask implements Runnable {
	final NumberLockView view;

	NumberLockSubmitTask(NumberLockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LockListener target = view.callback;
		String password = view.inputBuffer.toString();
		((LockView) target).onPasswordEntered(password);
	}
}
