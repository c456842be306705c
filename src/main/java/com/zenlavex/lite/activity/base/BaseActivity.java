/*
 * Base activity that adds itself to the application's list of open activities on create and
 * removes itself on destroy, so MyApplication.finishAllActivities can close it through exitApp. It
 * also sends the hardware volume keys to the music stream, logs start and stop, and tells
 * PermissionUtil when it stops.
 */
package com.zenlavex.lite.activity.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.zenlavex.lite.util.PermissionUtil;

public class BaseActivity extends FragmentActivity implements ActivityListener
{
	/**
	 * Set in onCreate and null before it, so onDestroy depends on onCreate having run first.
	 */
	public MyApplication application;

	@Override
	public final void exitApp()
	{
		AndroidUtil.end(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		// Must stay paired with the removal in onDestroy, or the application list keeps holding
		// this finished activity.
		application.activities.add(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		application.activities.remove(this);
	}

	@Override
	public final void onExitHook()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Both volume keys change STREAM_MUSIC and show the system volume UI. Returning true
		// consumes the event so the framework does not also handle it. All other keys go to the
		// superclass.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_RAISE, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager2.adjustSuggestedStreamVolume(AudioManager.ADJUST_LOWER, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		LogUtil.log(getClass().getSimpleName(), "onStart");
	}

	@Override
	protected void onStop()
	{
		LogUtil.log(getClass().getSimpleName(), "onStop");
		// PermissionUtil is notified before super.onStop runs.
		PermissionUtil.onActivityStop();
		super.onStop();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
	}
}
