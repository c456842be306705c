/*
 * Turns background features on when the started-activity count reaches 1. On 1 it ticks TimeUtil,
 * starts lyric notification, applies the desk-lyric and shake settings, registers
 * HeadsetPlugController and starts ModuleController. On 0 it undoes all but the tick and also
 * clears lyric listeners, but only if MusicPlayService is not running. Counts above 1 change
 * nothing.
 */
package com.prisario.mediaplayer.player.module;

import com.prisario.mediaplayer.service.MusicPlayService;
import com.lb.library.ActivityCountListener;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.TimeUtil;

import app.media3.SettingManager;

/**
 * 观察应用是否有后台活动，并据此控制资源占用
 */
public class PlaybackStateListener implements ActivityCountListener {

	@Override
	public void onCountChanged(int startedCount) {
		if (startedCount == 1) {
			TimeUtil.tick();
			LyricListenerNotifier.getInstance().start();
			DeskLrcController.getInstance().setDeskLrcShown(SettingManager.getInstance().isDeskLrcEnabled());
			ShakeDetector.getInstance().setListening(SettingManager.getInstance().isShakeEnabled());
			HeadsetPlugController.getInstance().register();
			ModuleController.getInstance().start(ActivityLifecycleManager.getInstance().getApplication());
		} else if (startedCount == 0) {
			if (!MusicPlayService.isRunning()) {
				DeskLrcController.getInstance().setDeskLrcShown(false);
				ShakeDetector.getInstance().setListening(false);
				HeadsetPlugController.getInstance().unregister();
				LyricListenerNotifier.getInstance().stop();
				LyricListenerNotifier.getInstance().clear();
				ModuleController.getInstance().stop(ActivityLifecycleManager.getInstance().getApplication());
			}
		}
	}
}
