package com.prisario.mediaplayer.activity;

import android.app.Application;
import android.os.Process;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.PlaybackStateListener;
import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.startup.StartupInitializer;

public class BaseApplication extends Application {
	/**
	 * Finishes every activity first, then stops playback and cancels the sleep timer.
	 */
	public void releaseModules() {
		ActivityLifecycleManager.getInstance().finishAllActivities();
		AudioController.getInstance().finishPlayback();
		SleepTimerController.getInstance().cancelSleepTimer();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Without resources the process is killed and none of the initialisation below runs.
		if (getResources() == null) {
			Process.killProcess(Process.myPid());
		} else {
			ActivityLifecycleManager.getInstance().init(this);
			ActivityLifecycleManager.getInstance().addActivityCountListener(new PlaybackStateListener());
			StartupInitializer.initialize();
		}
	}
}
