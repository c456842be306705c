/*
 * Lists the videos of one folder in a grid, using the VideoSet passed in the "videoSet" intent
 * extra, with a playback bar at the bottom. onExitHook rebuilds the list from PlayHistory for the
 * folder's path, syncs it with the application's main video list and hands it to the adapter;
 * onCreate calls it once the adapter exists. The column count depends on orientation and device
 * type and is worked out again on rotation. Back closes the VideoPlayService floating window when
 * one is open, and otherwise ends the activity.
 */
package com.zenlavex.lite.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseVideoActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.mode.data.PlayHistory;
import com.zenlavex.lite.model.VideoSet;
import com.zenlavex.lite.service.VideoPlayService;
import com.zenlavex.lite.util.DeviceUtil;
import com.zenlavex.lite.util.PermissionUtil;
import com.zenlavex.lite.util.VideoListHelper;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

/**
 * 文件夹视频列表的activity
 */
public class FolderVideoGridActivity extends BaseVideoActivity implements View.OnClickListener {
	/**
	 * Shared with the adapter: it is passed to the adapter's constructor and refilled in place by
	 * onExitHook.
	 */
	private ArrayList videos = new ArrayList();
	// 视频列表集合
	private GridView videoGrid;
	private VideoGridAdapter gridAdapter;
	private VideoSet videoSet;
	// 界面底部播放控制View
	private LinearLayout controlsBtnView;
	private ImageView controlsImage;
	private TextView controlsName;
	private TextView controlsDesc;
	private ProgressBar progressBar;
	private ImageView controlsPlay;
	private ImageView controlsNext;
	private View controlsView;

	/**
	 * The null check lets this run before onCreate has looked up the bar.
	 */
	public final void hideControlsView() {
		if (controlsView != null) {
			controlsView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onExitHook() {
		ArrayList list = PlayHistory.getInstance().getVideos(videoSet.getPath());

		// The list is cleared and refilled rather than replaced, so it stays the same instance
		// that was given to the adapter's constructor.
		videos.clear();
		videos.addAll(list);
		VideoListHelper.sync(MyApplication.mainHelper.getVideoList(), videos);
		gridAdapter.setVideos(videos);
	}

	@Override
	public void onBackPressed() {
		// Both the service instance and its floating view are checked. While a floating window is
		// open, back only closes it and the activity stays.
		if (VideoPlayService.getInstance() != null && VideoPlayService.getInstance().floatingView != null) {
			VideoPlayService.getInstance().closeFloatingWindow();
		} else {
			AndroidUtil.end(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any open item menu is dismissed before the grid lays itself out again for the new
		// configuration.
		if (gridAdapter.isMenuShowing()) {
			gridAdapter.dismissMenu();
		}
		updateColumnCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_video);
		// videoSet may be null here; the title line below then shows "Unknow".
		videoSet = (VideoSet) getIntent().getSerializableExtra("videoSet");

		findViewById(R.id.video_back).setOnClickListener(this);
		((TextView) findViewById(R.id.video_title_text)).setText(videoSet != null ? videoSet.getName() : "Unknow");

		videoGrid = (GridView) findViewById(R.id.video_gridView);
		videoGrid.setEmptyView(findViewById(R.id.video_empty));
		// This needs videoGrid, so it comes after the lookup above.
		updateColumnCount();

		gridAdapter = new VideoGridAdapter(this, this, videos);
		videoGrid.setAdapter(gridAdapter);

		controlsView = findViewById(R.id.music_controls_view);
		progressBar = (ProgressBar) controlsView.findViewById(R.id.controls_progress);
		controlsBtnView = (LinearLayout) controlsView.findViewById(R.id.controls_btn_view);
		controlsImage = (ImageView) controlsView.findViewById(R.id.controls_image);
		controlsName = (TextView) controlsView.findViewById(R.id.controls_name);
		controlsDesc = (TextView) controlsView.findViewById(R.id.controls_desc);
		controlsPlay = (ImageView) controlsView.findViewById(R.id.controls_play);
		controlsNext = (ImageView) controlsView.findViewById(R.id.controls_next);
		controlsBtnView.setOnClickListener(this);
		controlsPlay.setOnClickListener(this);
		controlsNext.setOnClickListener(this);

		// Fills the grid once the adapter is attached.
		onExitHook();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// Home closes the floating window, and the key still goes on to the default handling.
			VideoPlayService.getInstance().closeFloatingWindow();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Permissions are checked again on resume only while the play service reports that it is
		// stopped.
		if (VideoPlayService.isStopped) {
			PermissionUtil.check();
		}
	}

	private void updateColumnCount() {
		// Landscape, or a tablet in portrait, gets three columns; a phone in portrait gets two.
		if (DeviceUtil.isLandscape(this)) {
			videoGrid.setNumColumns(3);
		} else if (DeviceUtil.isTablet(this)) {
			videoGrid.setNumColumns(3);
		} else {
			videoGrid.setNumColumns(2);
		}
	}
}
