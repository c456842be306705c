/*
 * Runs a countdown sleep timer and sends its state to registered SleepListener objects.
 * startSleepTimer sets a deadline on the elapsed-realtime clock and starts SleepTimerHandler on
 * the main looper. The handler ticks each second until time is up, then either waits for the
 * current track or calls onSleepTimeUp. After construction, dispatchState is the only place that
 * sets state. When AudioController reports it is off the main thread, dispatchState reposts itself
 * through Dispatcher.
 */
package com.prisario.mediaplayer.player.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.prisario.mediaplayer.activity.BaseApplication;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.Dispatcher;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import app.media3.SettingManager;
import video.player.hd.videoplayer.R;

public class SleepTimerController {

	public final static int STATE_IDLE = 0;
	public final static int STATE_RUNNING = 1;
	public final static int STATE_FINISHING = 2;
	public final static int STATE_FINISHED = 3;

	private int state;
	private List listeners;
	private Handler handler;
	/**
	 * The deadline is on SystemClock.elapsedRealtime, so wall-clock changes do not move it. It is
	 * package-visible so SleepTimerHandler can read it.
	 */
	long endTimeMillis;
	private int sleepMinutes;
	private static SleepTimerController instance;

	public static SleepTimerController getInstance() {
		if (instance == null) {
			synchronized (SleepTimerController.class) {
				if (instance == null) {
					instance = new SleepTimerController();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns 0 once the timer has fired. Otherwise it returns the last requested value, which may
	 * be 0 or below after a switch-off request.
	 */
	public int getSleepMinutes() {
		return state != STATE_FINISHED ? sleepMinutes : 0;
	}

	/**
	 * Not clamped: this goes negative once the deadline has passed.
	 */
	public long getRemainingMillis() {
		return endTimeMillis - SystemClock.elapsedRealtime();
	}

	public int getState() {
		return state;
	}

	private SleepTimerController() {
		listeners = new ArrayList();
		state = STATE_IDLE;
		handler = new SleepTimerHandler(this, Looper.getMainLooper());
	}

	/**
	 * Re-sends the current state. The time is always computed from the stored deadline, whatever
	 * the state.
	 */
	public void refresh() {
		dispatchState(state, endTimeMillis - SystemClock.elapsedRealtime());
	}

	public void removeListener(SleepListener sleepListener) {
		listeners.remove(sleepListener);
	}

	public void startSleepTimer(Context context, int minutes) {
		this.sleepMinutes = minutes;
		// Zero or negative minutes switch the timer off. AudioController's own sleep handling is
		// cancelled and listeners are told the state is idle.
		if (minutes <= 0) {
			UiUtil.showToastText(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.sleep_close));

			AudioController.getInstance().cancelSleepTimer();

			this.cancelSleepTimer();
		} else {
			UiUtil.showToastText(context, Toast.LENGTH_SHORT, context.getString(R.string.sleep_mode_tips, String.valueOf(minutes)));

			// Example: 30 minutes sets the deadline 1,800,000 ms after now.
			endTimeMillis = SystemClock.elapsedRealtime() + minutes * 60 * 1000;
			// Clearing pending messages first keeps a single tick chain when the timer is
			// restarted. The immediate message dispatches STATE_RUNNING at once.
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Ends the countdown and hands over to AudioController's after-track sleep. The state is left
	 * unchanged here.
	 */
	public void stopSleepTimer() {
		handler.removeMessages(0);

		AudioController.getInstance().enableSleepAfterTrack();
	}

	/**
	 * Listeners are notified only when the state actually leaves a non-idle value.
	 */
	public void cancelSleepTimer() {
		handler.removeMessages(0);

		if (state != STATE_IDLE) {
			dispatchState(STATE_IDLE, 0);
		}
	}

	/**
	 * Display type 4 shows the close message, and types 2 and 3 show the sleeping message; other
	 * types show nothing.
	 */
	public void onSleepTimeUp() {
		BaseApplication application = (BaseApplication) ActivityLifecycleManager.getInstance().getApplication();
        switch (AudioController.getInstance().getDisplay().getType()) {
            case 4:
                UiUtil.showToastRes(application, R.string.sleep_close);
                break;
            case 2:
            case 3:
                UiUtil.showToastRes(application, R.string.player_more_sleeping);
                break;
        }
        dispatchState(STATE_FINISHED, 0);
        // Sleep action 0 finishes playback; any other value releases the application's modules.
        if (SettingManager.getInstance().getSleepAction() == 0) {
			AudioController.getInstance().finishPlayback();
		} else {
			application.releaseModules();
		}
	}

	/**
	 * The state field is written only on the main-thread branch, so a call from another thread
	 * changes nothing until the posted DispatchTask runs.
	 */
	final void dispatchState(int state, long time) {
		if (AudioController.getInstance().isMainThread()) {
			this.state = state;
			for (Object listener : listeners) {
				if (listener != null)
					((SleepListener) listener).onSleepTick(state, time);
			}
		} else {
			Dispatcher.getInstance().post(new DispatchTask(this, state, time));
		}
	}

	/**
	 * Duplicates are ignored, so each listener gets one callback per dispatch.
	 */
	public void addListener(SleepListener sleepListener) {
		if (!this.listeners.contains(sleepListener)) {
			listeners.add(sleepListener);
		}
	}
}
