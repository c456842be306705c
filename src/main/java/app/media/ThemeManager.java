/*
 * Single shared holder of fixed text colors, a progress drawable and a task pool. Construction
 * sets the colors, loads the drawable from application resources and starts DocumentUriPrefs. The
 * getters return those cached values, and submit runs FileTask jobs on a ten-thread pool made on
 * first use.
 */
package app.media;

import android.graphics.drawable.Drawable;

import app.file.storage.DocumentUriPrefs;
import app.file.task.FileTask;

import com.lb.library.ActivityLifecycleManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import video.player.hd.videoplayer.R;

/**
 * 管理文件夹的主题
 * 
 */
public class ThemeManager {

	private int textColor;
	private int subTextColor;
	private int highlightColor;

	private Drawable progressDrawable;

	private static ThemeManager instance;

	private Executor executor;

	public void submit(FileTask fileTask) {
		if (executor == null) {
			// Up to ten tasks run at once, and extra ones wait in the pool's queue.
			executor = Executors.newFixedThreadPool(10);
		}
		executor.execute(fileTask);

	}

	public static ThemeManager getInstance() {
		if (instance == null) {
			synchronized (ThemeManager.class) {
				if (instance == null) {
					instance = new ThemeManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Loaded afresh on every call, unlike the progress drawable cached in initTheme.
	 */
	public Drawable getDialogBackground() {
		return ActivityLifecycleManager.getInstance().getApplication().getResources()
				.getDrawable(R.drawable.libfile_dialog_background);
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	public int getSubTextColor() {
		return subTextColor;
	}

	public Drawable getProgressDrawable() {
		return progressDrawable;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * 文件夹主题管理
	 */
	public ThemeManager() {
		initTheme();
		DocumentUriPrefs.getInstance().init();
	}

	/**
	 * 初始化文件夹主题
	 */
	private void initTheme() {
		// These are ARGB values with alpha ff, so all three colors are fully opaque.
		textColor = 0xff000000;
		subTextColor = 0xff666666;
		highlightColor = 0xff007aff;

		progressDrawable = ActivityLifecycleManager.getInstance().getApplication().getResources()
				.getDrawable(R.drawable.libfile_progress_drawable);
	}

}
