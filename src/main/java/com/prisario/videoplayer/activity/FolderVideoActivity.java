/*
 * Lists the videos of one folder, passed as a VideoSet under "key_video_set", in a grid or a list.
 * Below the list sits a ControlFragment whose container is shown only while MAudioPlayService has
 * an instance. onCreate builds the views, applies the layout mode, and registers with SkinManager,
 * ColorManager and VideoListNotifier; onDestroy removes the same registrations. onCreate ends with
 * onStateReset, which loads the folder's videos from DatabaseHelper and restores a saved scroll
 * position. Theme callbacks recolor the screen, and onResume closes it when the folder holds no
 * videos.
 */
package com.prisario.videoplayer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.xb;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseVideoActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.activity.fragment.ControlFragment;
import com.prisario.videoplayer.entity.VideoSet;
import com.prisario.videoplayer.service.MAudioPlayService;
import com.prisario.videoplayer.view.recycle.RecycleDecoration;
import com.prisario.videoplayer.view.recycle.RecycleDividerDecoration;
import com.prisario.videoplayer.view.recycle.VideoRecyclerView;
import com.prisario.videoplayer.view.skin.SkinChangeListener;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;
import common.core.utils.MusicActionIntents;
import common.core.player.manager.ColorManager;
import common.core.player.manager.EditStateListener;
import common.core.player.manager.NightModeListener;
import common.core.player.manager.SkinManager;
import common.core.player.manager.prefs.PreferenceStore;
import common.core.player.manager.db.DatabaseHelper;
import common.core.player.popup.PopupHolder;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class FolderVideoActivity extends BaseVideoActivity implements View.OnClickListener,
		SkinChangeListener, NightModeListener, EditStateListener {

	private static final String TAG = "devtag_" + FolderVideoActivity.class.getSimpleName();

	private VideoSet videoSet;

	private LinearLayout titleLayout;
	private LinearLayout titleParentLayout;
	private FrameLayout bodyLayout;

	private View controlContainer;

	public ControlFragment videoListFragment;

	LinearLayoutManager layoutManager;
	private VideoFolderAdapter adapter;
	private VideoRecyclerView recyclerView;
	private xb itemDecoration;

	PopupHolder dialog;

	ArrayList videos = new ArrayList();

	// Stores the first visible item's position and offset so the list can be restored later
	static void saveScrollPosition(FolderVideoActivity activity) {
		View view = activity.layoutManager.c(0);
		if (view != null) {
			int top = view.getTop();
			int position = activity.layoutManager.l(view);
			// Nothing is written when both values are zero, so scrolling back to the very start
			// leaves earlier saved values in PreferenceStore. onStateReset reads these same keys
			// back.
			if (top != 0 || position != 0) {
				PreferenceStore.put("FragmentAlbum_lastOffset", Integer.valueOf(top));
				PreferenceStore.put("FragmentAlbum_lastPosition", Integer.valueOf(position));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		videoSet = intent.getParcelableExtra("key_video_set");

		setContentView(R.layout.folder_list_video);

		// On API 21 and later the layout extends under a transparent status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		updateActionBarHeight();
		findViewById(R.id.video_back).setOnClickListener(this);
		((TextView) findViewById(R.id.video_title_text)).setText(videoSet != null ? videoSet.getName() : "Unknown");

		recyclerView = (VideoRecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(findViewById(R.id.layout_list_empty));
		recyclerView.setRefreshable(true);

		adapter = new VideoFolderAdapter(this, this);
		// The adapter must exist before updateLayoutMode runs, because that method passes the grid
		// mode and item size to it.
		adapter.setGridMode(true);
		recyclerView.a(adapter);
		updateLayoutMode(MyApplication.config.getLayoutMode());

		controlContainer = findViewById(R.id.folder_control_container);
		videoListFragment = new ControlFragment();
		showControls();

		titleLayout = (LinearLayout) findViewById(R.id.layout_video_folder_title);
		titleParentLayout = (LinearLayout) findViewById(R.id.layout_video_folder_title_parent);
		bodyLayout = (FrameLayout) findViewById(R.id.layout_video_folder_body);

		// This runs after the title and body layouts are looked up, since it tints them.
		applyThemeColors();
		SkinManager.getInstance().register(this);
		ColorManager colorManager = ColorManager.getInstance();
		// The contains check keeps this activity from being registered twice.
		if (!colorManager.listeners.contains(this)) {
			colorManager.listeners.add(this);
		}
		VideoListNotifier.listeners.add(this);
		if (savedInstanceState == null) {
			android.support.v4.app.Z fragmentTransaction = n().a();
			fragmentTransaction.b(R.id.folder_control_container, videoListFragment, ControlFragment.class.getSimpleName());
			fragmentTransaction.a();
		}

		// The first load must come after updateLayoutMode, because restoring the scroll uses
		// layoutManager.
		onStateReset();
	}

	@Override
	protected void onDestroy() {
		SkinManager.getInstance().unregister(this);
		ColorManager colorManager = ColorManager.getInstance();
		if (colorManager.listeners.contains(this)) {
			colorManager.listeners.remove(this);
		}
		VideoListNotifier.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty folder closes the activity. onStateReset has already filled the list by the
		// time the activity first resumes.
		if (videos.size() == 0) {
			onBackPressed();
		}

		if (MAudioPlayService.instance == null) {
			controlContainer.setVisibility(View.GONE);
		} else {
			controlContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mode 0 uses a grid with 3 columns on a pad or in landscape and 2 otherwise, each item as
	 * wide as the screen width divided by the column count: a 1080 px portrait phone gives 2
	 * columns of 540 px. Any other mode uses a vertical list with a divider decoration and passes
	 * a fixed 500 to the adapter.
	 */
	public void updateLayoutMode(int mode) {
		if (recyclerView == null) {
			return;
		}
		// The itemDecoration stored by an earlier call goes to recyclerView.b before a new layout
		// manager is chosen.
		recyclerView.b(itemDecoration);
		if (mode == 0) {
			int col = (UiUtil.isPad(this) || UiUtil.isLandscape(this)) ? 3 : 2;
			layoutManager = new GridLayoutManager(this, col);
			adapter.setGridMode(true, UiUtil.getScreenWidth(this) / col);
		} else {
			RecycleDecoration decoration = new RecycleDividerDecoration(this);
			decoration.setColorRes(R.color.divider);
			decoration.setOrientation(1);
			itemDecoration = ((RecycleDividerDecoration) decoration).build();
			recyclerView.setPadding(0, 0, 0, 0);
			layoutManager = new LinearLayoutManager(this, 1, false);
			adapter.setGridMode(false, 500);
		}
		recyclerView.a(layoutManager);
	}

	@Override
	public void onStateReset() {
		LogUtil.log(TAG, "--->>> onVideoListChanged");
		// Rows are picked by the VideoSet's id. The one videos list is cleared and refilled in
		// place, so the adapter and onResume see the same object.
		ArrayList list = DatabaseHelper.getInstance().getVideosByBucket(videoSet.getId());
		videos.clear();
		videos.addAll(list);
		MusicActionIntents.refreshVideos(MyApplication.config.getContext(), videos);
		adapter.setVideos(videos);

		Object pos = PreferenceStore.get("FragmentAlbum_lastPosition", true);
		Object top = PreferenceStore.get("FragmentAlbum_lastOffset", true);
		// The scroll is restored only when both the position and the offset were saved.
		if (pos != null && top != null) {
			int p = (Integer) pos;
			int t = (Integer) top;
			layoutManager.f(p, t);
		}
	}

	@Override
	public void showControls() {
		if (controlContainer == null) {
			return;
		}
		// The container is shown only once the fragment object exists; onCreate calls this right
		// after creating it.
		if (videoListFragment != null) {
			controlContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideControls() {
		if (null != videoListFragment && controlContainer != null) {
			controlContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back ends the activity through AndroidUtil.end, the same as the on-screen back button.
		AndroidUtil.end(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_back:
			AndroidUtil.end(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNightModeChanged(boolean nightMode) {
		applyThemeColors();
	}

	@Override
	public void onSkinColorChanged(int newColor) {
		// Skin changes retint only the status bar and the title row. The title parent and body
		// keep their colors until applyThemeColors runs.
		MusicActionIntents.setStatusBarColor(this, SkinManager.getInstance().getColor());
		SkinManager.getInstance().applyTitleTheme(titleLayout);
	}

	@Override
	public void onEditStarted() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding the layout lets the column count follow the new orientation. Any open popup
		// is dismissed and the reference dropped.
		updateLayoutMode(MyApplication.config.getLayoutMode());
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Night mode takes colors from ColorManager; otherwise SkinManager supplies them and puts the
	 * skin color on the status bar. The body background also differs between the two.
	 */
	public void applyThemeColors() {
		if (MyApplication.config.isNightMode()) {
			MusicActionIntents.setNightStatusBar(this, false);
			ColorManager.getInstance().applyTheme(titleParentLayout);
			ColorManager.getInstance().applyTitleTheme(titleLayout);
			bodyLayout.setBackgroundColor(0xFF17181A);
		} else {
			MusicActionIntents.setStatusBarColor(this, SkinManager.getInstance().getColor());
			SkinManager.getInstance().applyTheme(titleParentLayout);
			SkinManager.getInstance().applyTitleTheme(titleLayout);
			bodyLayout.setBackgroundColor(0xFFF0F0F0);
		}
	}
}
