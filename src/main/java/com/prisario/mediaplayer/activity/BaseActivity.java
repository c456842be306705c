/*
 * Base for activities with a fixed, final onCreate order: lifecycle manager setup, bus
 * registration, language hook, an optional intercept, layout inflation, initViews, then
 * setListeners. runAsync puts this activity on the network executor, where run() calls
 * doInBackground and posts the result through ActivityDataRunnable to onDataLoaded on the UI
 * thread. The final onDestroy unregisters from the bus, marks the activity destroyed and calls
 * onRelease before the framework teardown. Volume and media keys are routed to the audio
 * singletons instead of the default handling.
 */
package com.prisario.mediaplayer.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.bus.MainThreadBus;
import app.language.LanguageHelper;
import app.task.ExecutorHolder;
import app.text.StringUtils;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.lb.library.permission.PermissionCallbacks;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements PermissionCallbacks, Runnable {
	static {
		// Runs once when the class loads, so AppCompat's vector support for resources is on before
		// any subclass inflates its layout.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	protected View rootView;
	/**
	 * Set by finish() and by onDestroy; isDestroyed returns it.
	 */
	private boolean destroyed;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (LanguageHelper.isLanguageChanged(newConfig)) {
			LanguageHelper.updateLocale(getResources(), newConfig);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityLifecycleManager.getInstance().initialize(getApplication(), null);
		MainThreadBus.getInstance().register(this);
		LanguageHelper.onActivityCreated(this);
		// A true return skips inflation, initViews and setListeners, leaving rootView null; the
		// bus registration above still happened, so onDestroy's unregister stays matched.
		if (interceptOnCreate(savedInstanceState)) {
			return;
		}
		// rootView is assigned before initViews runs, so getRootView already works inside
		// initViews.
		setContentView(rootView = getLayoutInflater().inflate(getLayoutId(), null));
		initViews(rootView, savedInstanceState);
		setListeners(rootView);
	}

	protected abstract void initViews(View rootView, Bundle saveInstanceState);

	public View getRootView() {
		return rootView;

	}

	protected abstract int getLayoutId();

	protected boolean interceptOnCreate(Bundle savedInstanceState) {
		return false;
	}

	public void runAsync() {
		// Each call queues one more run() of this activity on the shared executor.
		ExecutorHolder.getNetworkExecutor().execute(this);
	}

	/**
	 * Runs off the UI thread, so it must not touch views; its return value, null by default, goes
	 * to onDataLoaded.
	 */
	protected Object doInBackground() {
		return null;
	}

	protected void onRelease() {
	}

	protected abstract void setListeners(View rootView);

	protected void onDataLoaded(Object data) {
	}

	@Override
	public void onPermissionsGranted(int requestCode, List perms) {

	}

	@Override
	public void finish() {
		super.finish();
		this.destroyed = true;
	}

	// Reports the activity as destroyed as soon as finish() has been called.
	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected final void onDestroy() {
		Log.d("whlog", StringUtils.newStringBuilder("onDestroy: ").append(getClass().getName()).toString());
		LanguageHelper.onActivityDestroyed(this);
		MainThreadBus.getInstance().unregister(this);
		// Set before onRelease, so isDestroyed already reports true while resources are released.
		this.destroyed = true;
		try {
			onRelease();
		} catch (Exception e) {
			// With LogUtil.enabled the exception is rethrown and super.onDestroy() below is not
			// reached; otherwise it is only logged and destruction goes on.
			if (LogUtil.enabled) {
				throw e;
			}
			LogUtil.logException("BaseActivity", e);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// True raises the volume and false lowers it; returning true consumes the key so
				// the default handling is skipped.
				AudioHelper.getInstance().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
				return true;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				AudioController.getInstance().togglePlay();
				return true;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				AudioController.getInstance().playNextTrack();
				return true;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				AudioController.getInstance().playPreviousTrack();
				return true;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				AudioController.getInstance().startPlayback();
				return true;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				AudioController.getInstance().pausePlayback();
				return true;
		}
		// Any other key keeps the framework's default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This activity is passed as the PermissionCallbacks, so results can come back to the
		// onPermissions* methods here.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LanguageHelper.onActivityResumed(this);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List list) {

	}

	@Override
	public void onPermissionsUpdated(int requestCode, List list) {

	}

	@Override
	public void run() {
		Object result = doInBackground();
		runOnUiThread(new ActivityDataRunnable(this, result));
	}
}
