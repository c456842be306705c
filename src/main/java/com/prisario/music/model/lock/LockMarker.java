package com.prisario.music.model.lock;

/**
 * Callback of a LockView: told when the entered password has been set or verified, and when the
 * user cancels a password reset.
 */
public interface LockMarker {

	void onVerifySuccess();

	void onVerifyCancel();
}
