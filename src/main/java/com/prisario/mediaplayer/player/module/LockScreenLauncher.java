/*
 * Opens the lock activity from the given context.
 */
package com.prisario.mediaplayer.player.module;

import android.content.Context;

public interface LockScreenLauncher {
	void openLockActivity(Context activity);
}
