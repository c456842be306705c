package com.prisario.mediaplayer.activity;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Process;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.PlaybackStateListener;
import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.startup.StartupInitializer;

import app.language.LanguageHelper;
import app.overlay.AdManager;
import app.media3.VideoSettings;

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
			// The English choice of the video settings decides each screen's language.
			LanguageHelper.setProvider(VideoSettings.getInstance());
			ActivityLifecycleManager.getInstance().addActivityCountListener(new PlaybackStateListener());
			ActivityLifecycleManager.getInstance().addStartCountListener(new com.prisario.music.model.lock.ScreenStateWatcher());
			StartupInitializer.initialize();
			// Analytics pre-init and the ad and gift setup; the ad SDK itself starts once the user
			// has agreed to the privacy policy (WelcomeActivity).
			AdManager.initAnalytics(this);
			AdManager.initAdvertising(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LanguageHelper.onApplicationConfigurationChanged(this, newConfig);
	}
}
