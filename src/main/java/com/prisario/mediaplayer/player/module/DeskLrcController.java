/*
 * Shows a desk lyric view only while a user switch is on and no activity is started.
 * setDeskLrcShown records the switch and subscribes or unsubscribes to start-count changes.
 * onStartCountChanged then attaches the view when the count drops to 0 with the switch on, and
 * detaches it when the count rises. Both methods build the view lazily by reflection and stop
 * early if that yields null.
 */
package com.prisario.mediaplayer.player.module;

import com.lb.library.ActivityLifecycleManager;
import com.lb.library.StartCountListener;

import app.media.util.MediaUtils;

/**
 * 负责桌面歌词平台控制
 */
public class DeskLrcController implements StartCountListener {
	private boolean shown;
	private DeskLrcView lyricView;
	private static DeskLrcController instance;

	public static DeskLrcController getInstance() {
		if (instance == null) {
			synchronized (DeskLrcController.class) {
				if (instance == null) {
					instance = new DeskLrcController();
				}
			}
		}
		return instance;
	}

	private DeskLrcController() {

	}

	public void setDeskLrcShown(boolean shown) {
		this.shown = shown;
		ActivityLifecycleManager activityLifecycleManager = ActivityLifecycleManager.getInstance();
		if (shown) {
			activityLifecycleManager.addStartCountListener(this);
		} else {
			activityLifecycleManager.removeStartCountListener(this);
		}

		// The view is created by class name. If that gives null, the field stays null and creation
		// is retried on the next call.
		if (lyricView == null) {
			lyricView = (DeskLrcView) MediaUtils.createInstanceByName("com.prisario.music.reflect.DeskLrcUiController");
		}
		if (lyricView != null) {
			if (!shown && lyricView.isAttached()) {
				lyricView.detach();
			} else if (shown && ActivityLifecycleManager.getInstance().getStartedCount() == 0) {
				lyricView.attach(ActivityLifecycleManager.getInstance().getApplication());
			}
		}
	}

	@Override
	public void onStartCountChanged(int startCount) {
		if (lyricView == null) {
			lyricView = (DeskLrcView) MediaUtils.createInstanceByName("com.prisario.music.reflect.DeskLrcUiController");
		}

		if (lyricView == null) {
			return;
		}
		if (startCount == 0 && shown) {
			lyricView.attach(ActivityLifecycleManager.getInstance().getApplication());
		} else if (startCount > 0 && lyricView.isAttached()) {
			lyricView.detach();
		}
	}
}
