/*
 * Serves as the launch screen. It runs one-time application setup, guarded by the static
 * MyApplication.isReady flag, and then moves straight on to ActivityMain. A launching intent is
 * handed over through ActivityMain.pendingIntent only when it has a data path and a MIME type
 * beginning with "video". The activity then finishes itself, so it never stays on screen.
 */
package com.zenlavex.lite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.mode.data.AppInitializer;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity
{
	final void handleStartIntent()
	{
		LogUtil.log("WelcomeActivity", "--->>>handleStartIntent");
		Intent intent = getIntent();
		Intent localIntent = null;
		// Only forward launch intents that carry a video
		if (intent != null)
		{
			String str = intent.getData() != null ? intent.getData().getPath()
					: null;
			// Intents without a data path, or with a missing or non-video type, are dropped, and
			// ActivityMain starts without a pending intent.
			if (str != null)
			{
				String suffix = intent.getType();
				if (suffix != null && suffix.startsWith("video"))
				{
					localIntent = intent;
				}
			}
		}
		// Clears everything queued on startHandler so none of it runs after this activity has
		// moved on.
		this.startHandler.removeCallbacksAndMessages(null);
		if (localIntent != null)
			ActivityMain.pendingIntent = localIntent;
		AndroidUtil.start(this, ActivityMain.class);
		AndroidUtil.end(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler startHandler = new StartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag is set before init runs, so a second launch in the same process skips
		// initialisation.
		if (!MyApplication.isReady)
		{
			MyApplication.isReady = true;
			AppInitializer.init(this);
		}
		handleStartIntent();
	}
}
