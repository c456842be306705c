/*
 * Main screen with video, file and media-safe tabs chosen through switchTab. switchTab builds a
 * new fragment for the tab, sets the title and header buttons, and stores the tab in settings and
 * in currentTab. onCreate sets up the header, side menu and music controls, then restores the
 * stored tab. While the app is locked, the media-safe tab first goes through LockActivity (request
 * 1846), and onActivityResult retries it after a successful unlock. onResume installs the
 * permission callback and opens any video left in pendingIntent.
 */
package com.zenlavex.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.SessionTracker;
import com.prisario.adv.AdManager;
import com.lb.library.AndroidUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.LogUtil;
import com.zenlavex.lite.activity.base.BaseActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.activity.fragment.FileFragment;
import com.zenlavex.lite.activity.fragment.MediaSafeFragment;
import com.zenlavex.lite.activity.fragment.VideoFragment;
import com.zenlavex.lite.popup.StyleMenu;
import com.zenlavex.lite.service.VideoPlayService;
import com.zenlavex.lite.util.HintHelper;
import com.zenlavex.lite.util.PermissionUtil;
import com.zenlavex.lite.util.UriPathHelper;
import com.zenlavex.lite.view.AppWallView;

import video.player.hd.videoplayer.R;

public class ActivityMain extends BaseActivity implements View.OnClickListener {
	private android.support.v4.app.ac fragmentManager;
	private TextView titleView;
	private ImageView settingsButton, searchButton, styleButton;
	private AppWallView appWallView;
	private DrawerLayout drawerLayout;
	private LinearLayout menuLayout;

	private FileFragment fileFragment;
	private VideoFragment videoFragment;

	/**
	 * -1 matches no tab, so the first switchTab call after creation always builds its fragment,
	 * even when it is the stored tab.
	 */
	private int currentTab = -1;// 当前tab标签

	private MenuController menuController;
	/**
	 * Static, so it outlives this instance; onResume opens the video it points to and then clears
	 * it.
	 */
	public static Intent pendingIntent;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		// Interstitial loading starts before any view is built; onBackPressed later asks AdManager
		// for the exit interstitial.
		AdManager.getInstance().loadInterstitial(this);

		fragmentManager = b();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		drawerLayout.a();
		drawerLayout.setFocusableInTouchMode(false);

		RelativeLayout primaryLayout = (RelativeLayout) findViewById(R.id.main_layout);
		// 菜单按钮
		View menuButton = primaryLayout.findViewById(R.id.main_menu);

		menuButton.setOnClickListener(this);
		// 标题
		titleView = (TextView) primaryLayout.findViewById(R.id.main_title);

		// app推荐墙
		appWallView = (AppWallView) primaryLayout.findViewById(R.id.main_appwall);

		// 搜索按钮
		searchButton = (ImageView) primaryLayout.findViewById(R.id.main_search);
		// 设置
		settingsButton = (ImageView) primaryLayout.findViewById(R.id.main_settings);
		// 视频基本样式设置
		styleButton = (ImageView) primaryLayout.findViewById(R.id.main_style_setting);

		searchButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		styleButton.setOnClickListener(this);

		// 菜单布局
		menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
		android.support.v4.widget.DrawerLayout.LayoutParams lps = (android.support.v4.widget.DrawerLayout.LayoutParams) menuLayout
				.getLayoutParams();
		// The side menu is fixed at 280 dp, converted to pixels for this screen; at density 3 that
		// is 840 px.
		lps.width = DisplayUtil.dp2px(ActivityMain.this, 280.0F);
		menuLayout.setLayoutParams(lps);
		// The controller gets the drawer and fills menuLayout once here.
		menuController = new MenuController(ActivityMain.this, application, drawerLayout);
		menuController.update(menuLayout);

		// 初始化选中的Tab页
		int savedTab = MyApplication.settings.getCurrentTab();
		// A stored -1 or 2 becomes 0, so launch never opens the media-safe tab directly; a stored
		// 1 reopens the file tab.
		switchTab(savedTab == -1 || savedTab == 2 ? 0 : savedTab);

		// 控制提示控件的初始化
		findMusicControls();
		AdManager.getInstance().loadBanner((LinearLayout) findViewById(R.id.main_adv_layout));
	}

	private View musicControlsView;
	private LinearLayout controlsBtnView;
	private ImageView controlsImage;
	private TextView controlsName;
	private TextView controlsDesc;
	private ProgressBar controlsProgress;
	private ImageView controlsPlay;
	private ImageView controlsNext;

	/**
	 * Looks up the views inside music_controls_view and sends clicks on the button area, play and
	 * next to this activity's onClick; hideMusicControls depends on musicControlsView being set
	 * here.
	 */
	private void findMusicControls() {
		musicControlsView = findViewById(R.id.music_controls_view);
		controlsProgress = (ProgressBar) musicControlsView.findViewById(R.id.controls_progress);
		controlsBtnView = (LinearLayout) musicControlsView.findViewById(R.id.controls_btn_view);
		controlsImage = (ImageView) musicControlsView.findViewById(R.id.controls_image);
		controlsName = (TextView) musicControlsView.findViewById(R.id.controls_name);
		controlsDesc = (TextView) musicControlsView.findViewById(R.id.controls_desc);
		controlsPlay = (ImageView) musicControlsView.findViewById(R.id.controls_play);
		controlsNext = (ImageView) musicControlsView.findViewById(R.id.controls_next);
		controlsBtnView.setOnClickListener(this);
		controlsPlay.setOnClickListener(this);
		controlsNext.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 隐藏音频控制界面的方法
	 * */
	public final void hideMusicControls() {
		// Has no effect if called before findMusicControls has set the view.
		if (musicControlsView == null) {
			return;
		}
		musicControlsView.setVisibility(View.GONE);
	}

	public final void switchTab(int newTab) {
		android.support.v4.app.at fragmentTransaction = fragmentManager.a();
		switch (newTab) {

		case 0:
			// 如果重复点同一tab无需多次重新打开acticity
			if (currentTab == newTab) {
				// Reselecting the current tab skips rebuilding the fragment and header, but the
				// code below still stores the tab.
				break;
			}
			// A new fragment is made on each switch to this tab and kept in videoFragment, because
			// the style menu needs it.
			videoFragment = new VideoFragment();
			fragmentTransaction.b(videoFragment, "FragmentVideo").b();
			titleView.setText(R.string.video_title);
			settingsButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			appWallView.setVisibility(View.VISIBLE);
			styleButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 如果重复点同一tab无需多次重新打开acticity
			if (currentTab == newTab) {
				break;
			}
			// Kept in fileFragment so onBackPressed can ask it whether leaving is allowed.
			fileFragment = new FileFragment();
			fragmentTransaction.b(fileFragment, "FragmentFile").b();
			titleView.setText(R.string.file_manager);
			settingsButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			appWallView.setVisibility(View.VISIBLE);
			styleButton.setVisibility(View.GONE);
			break;
		case 2:
			if (currentTab == newTab) {
				break;
			}
			LogUtil.log("jdoe", "是否已解锁" + MyApplication.isUnlocked);
			// 如果没有解锁则跳入
			if (!MyApplication.isUnlocked) {
				// While locked, LockActivity opens and the method returns before the store below,
				// so currentTab and the stored tab keep the previous value until onActivityResult
				// retries.
				Intent intent = new Intent(ActivityMain.this, LockActivity.class);
				intent.putExtra("from_type", 0);
				startActivityForResult(intent, 1846);
				return;
			}
			MediaSafeFragment mediaSafeFragment = new MediaSafeFragment();
			fragmentTransaction.b(mediaSafeFragment, "FragmentMediaSafe").b();
			titleView.setText(R.string.media_safe);
			settingsButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			appWallView.setVisibility(View.VISIBLE);
			styleButton.setVisibility(View.GONE);
			break;
		}
		// Only negative numbers are excluded, so a value outside 0 to 2 changes no view yet is
		// stored and becomes currentTab.
		if (newTab >= 0) {
			MyApplication.settings.setCurrentTab(newTab);
			currentTab = newTab;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK from the lock screen sets the unlocked flag and retries tab 2; any other
		// result leaves the current tab as it was.
		if (requestCode == 1846 && resultCode == RESULT_OK) {
			MyApplication.isUnlocked = true;
			switchTab(2);
		}
	}

	// 点击
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu:
			if (drawerLayout.d()) {
				drawerLayout.c();
			} else {
				// menuLayout is rebuilt through menuController on every press that takes this
				// branch, not only at creation.
				menuController.update(menuLayout);
				drawerLayout.b();
			}
			break;
		case R.id.main_search:
			HintHelper mConfigHelper = new HintHelper(this);
			// View mode 1 opens the list search; any other value opens the grid search.
			int mScreen = mConfigHelper.getViewMode();
			if (mScreen == 1) {
				AndroidUtil.start(this, SearchVideoListActivity.class);
			} else {
				AndroidUtil.start(this, SearchVideoGridActivity.class);
			}
			break;
		case R.id.main_settings:
			AndroidUtil.start(this, SafeSettingsActivity.class);
			break;
		case R.id.main_style_setting:
			// styleButton is visible only after case 0 of switchTab, which has just set
			// videoFragment to the fragment it created.
			StyleMenu styleMenu = new StyleMenu(ActivityMain.this, v, videoFragment);
			styleMenu.show();
			break;
		default:
			break;
		}

	}

	public void onBackPressed() {
		if (drawerLayout.d()) {
			drawerLayout.c();
		} else if (currentTab == 1 && fileFragment != null && !fileFragment.canExit()) {

		} else {
			// Reached when the drawer branch does not apply and the file tab, if current, allows
			// exit; while its canExit is false the empty branch above makes Back do nothing.
			AdManager.getInstance().showExitInterstitial(this, new AdCloseCallback(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		// 授权后回调
		PermissionUtil.permissionCallback = new PermissionCallback(ActivityMain.this);
		// The permission callback is replaced on each resume so it refers to this instance, and
		// PermissionUtil.cancelPending runs whenever VideoPlayService.isStopped is set.
		if (VideoPlayService.isStopped) {
			PermissionUtil.cancelPending();
		}
		// A waiting intent is resolved to a file path and opened through PermissionUtil, then
		// cleared so it is opened only once.
		if (ActivityMain.pendingIntent != null) {
			UriPathHelper UriPathHelper = new UriPathHelper();
			PermissionUtil.openVideo(this,
					UriPathHelper.resolve(this, ActivityMain.pendingIntent).getPath());
			ActivityMain.pendingIntent = null;
		}
	}
}
