/*
 * Sets up the app-wide managers when the process starts and tracks every open activity in a shared
 * list. finishAllActivities marks the app as exiting, clears the playing flag, releases the app
 * wall and then asks each tracked activity to exit. The activity base classes add and remove
 * themselves from that list, which is why they cast getApplication() to this type.
 */
package com.zenlavex.lite.activity.base;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.prisario.adv.AdConfig;
import com.prisario.adv.AdManager;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.file.core.manager.FileManager;
import com.lb.library.AndroidUtil;
import com.lb.library.LibraryConfig;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;
import com.zenlavex.lite.activity.theme.ThemeManager;
import com.zenlavex.lite.util.AppConfig;
import com.zenlavex.lite.util.HintHelper;
import com.zenlavex.lite.mode.LockManager;
import com.zenlavex.lite.mode.SkinManager;
import com.zenlavex.lite.mode.library.LibraryManager;
import com.zenlavex.lite.mode.history.PlayHistory;
import com.zenlavex.lite.mode.equalizer.EqualizerManager;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application
{
	/**
	 * Static, so it is shared across the process; finishAllActivities resets it to false.
	 */
	public static boolean isPlaying = false;

	/**
	 * 已打开的Activity列表
	 */
	public final List activities = new LinkedList();

	private Context appContext;

	public static HintHelper mainHelper;

	/**
	 * 标识应用是否处于退出状态
	 */
	public boolean exiting = false;

	public boolean isLocked = false;

	public static boolean isReady;

	/**
	 * 关闭所有已打开Activity
	 */
	public final void finishAllActivities()
	{
		// Set before any activity is closed, so code that checks it during shutdown already sees
		// the exit in progress.
		exiting = true;
		isPlaying = false;
		AppWallManager.getInstance().release();
		// Each entry is removed before exitApp is called, so the loop never walks a list that an
		// activity's onDestroy also removes from. Null entries are skipped. An entry that is not
		// an ActivityListener would throw ClassCastException.
		while (!activities.isEmpty())
		{
			ActivityListener activity = (ActivityListener) activities.remove(0);
			if (null != activity)
			{
				activity.exitApp();
			}
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// AndroidUtil is initialised first, before any of the managers below.
		AndroidUtil.init(getApplicationContext(), 2020646857, -805122103);
		// Enables banner, interstitial, native, fullscreen and splash ads, and sets ids only for
		// banner, interstitial and native.
		AdManager.getInstance()
				.init(
						this,
						new AdConfig()
								.enableBanner()
								.enableInterstitial()
								.enableNative()
								.enableFullscreen()
								.enableSplash()
								.setBannerId("ew]w'']'Oz]GSKG4\"#CC\"##\"994lG9S#GKKCSK")
								.setInterstitialId("ew]w'']'Oz]GSKG4\"#CC\"##\"994lSCC@K@CSS9")
								.setNativeId("ew]w'']'Oz]GSKG4\"#CC\"##\"994l<C#<S#\"<SC"));
		AppWallManager.getInstance().init(
				this,
				new AppWallConfig().enableGift().enableDialog().enableNotification()
						.enableShortcut().enableExitAd());
		AppConfig.appType = 2;
		LibraryConfig.getInstance().setName("VideoPlayer");
		appContext = getApplicationContext();
		mainHelper = new HintHelper(appContext);
		SkinManager.getInstance().init(appContext);
		ImageOptions option = new ImageOptions().build();
		ImageLoader.getInstance().init(appContext, option);
		FileManager.getInstance().init(this);
		LockManager.getInstance().load();
		PlayHistory.getInstance().init(appContext);
		ThemeManager.getInstance().init(appContext);
		LibraryManager.getInstance().init(appContext);
		// This MediaPlayer only supplies an audio session id. The equalizer is released, then
		// attached to that session, then enabled, in that order.
		MediaPlayer mediaPlayer = new MediaPlayer();
		EqualizerManager.getInstance().release();
		EqualizerManager.getInstance().attach(this, mediaPlayer.getAudioSessionId());
		EqualizerManager.getInstance().setEnabled(true, false);
	}
}
