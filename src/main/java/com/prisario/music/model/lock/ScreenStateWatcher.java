/*
 * Re-allows unlocking after enough time away: each change from state 1 to 0 records the monotonic
 * elapsedRealtime clock, and the next change from 0 to 1 sets the shared static unlockAllowed flag
 * if the gap is long enough; this class only ever sets it to true.
 */
package com.prisario.music.model.lock;

import android.os.SystemClock;

import app.media3.VideoSettings;
import video.thumbnail.ReleaseTiming;
import com.lb.library.StartCountListener;

public class ScreenStateWatcher implements StartCountListener {
	private long pausedAt;
	private int lastState = 1;
	public static boolean unlockAllowed =true;
	
	@Override
	public void onStartCountChanged(int newState) {
		if (lastState == 1 && newState == 0) {
			pausedAt = SystemClock.elapsedRealtime();
		} else if (lastState == 0 && newState == 1) {
			long currentStamp = SystemClock.elapsedRealtime();
			// The gap must exceed 100 ms when lock-immediately is on or the new setting equals the
			// leave or immediately code, and 60000 ms otherwise.
			if (currentStamp - pausedAt > ((!VideoSettings.getInstance().isLockImmediately() && VideoSettings.getInstance().getNewLockImmediately()!=ReleaseTiming.TYPE_LEAVE.getCode()
					&& VideoSettings.getInstance().getNewLockImmediately()!=(ReleaseTiming.TYPE_IMMEDIATELY.getCode()))
					? 60000 : 100)) {
				unlockAllowed = true;
			}
		}
		lastState = newState;
	}

}
