/*
 * Keeps the same open-activity bookkeeping as BaseActivity and, while alive, is also registered
 * with ListenerRegistry as an ActivityListener. It does not handle volume keys.
 */
package com.zenlavex.lite.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.zenlavex.lite.util.PermissionUtil;
import com.zenlavex.lite.mode.ListenerRegistry;

public class BaseVideoActivity extends FragmentActivity implements ActivityListener
{

	protected MyApplication application;

	@Override
	public final void exitApp()
	{
		AndroidUtil.end(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.log(getClass().getSimpleName(), "onCreate");
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// Registered here and unregistered in onDestroy, so the registry only refers to activities
		// that have not been destroyed.
		ListenerRegistry.getInstance().register((ActivityListener) this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.log(getClass().getSimpleName(), "onDestroy");
		application.activities.remove(this);
		ListenerRegistry.getInstance().unregister(this);
	}

	/**
	 * Unlike BaseActivity, this is not final, so subclasses may override it.
	 */
	@Override
	public void onExitHook()
	{
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		PermissionUtil.onActivityStop();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
	}
}
