/*
 * Full-screen player for the current track. It shows a seek bar with elapsed and total time, an
 * audio visualizer, favourite and play-mode buttons, and a ViewFlipper that rotates between a
 * pager fragment and a play-list fragment. Button taps go to MusicPlayService as action or
 * operation strings and never change playback state here. Data-model callbacks such as
 * onVideoSelected, onIndexChanged, onNetworkChanged, onLoadFinished and onRefresh redraw the
 * views. The seeking flag is shared by the seek-bar listener methods and onIndexChanged, so
 * progress updates do not fight the user's drag.
 */
package com.prisario.videoplayer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.BaseDialog;
import com.prisario.videoplayer.activity.fragment.MusicPlayListFragment;
import com.prisario.videoplayer.activity.fragment.MusicPlayPagerFragment;
import com.prisario.videoplayer.entity.MediaItem;
import com.prisario.videoplayer.mode.equalizer.AudioVisualizer;
import com.prisario.videoplayer.mode.equalizer.VisualizerView;
import com.prisario.videoplayer.service.MusicPlayService;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;

import common.base.ui.widget.ClickBinder;
import common.media.player.dialog.ClearListDialog;
import common.media.player.dialog.NewListDialog;
import common.media.player.manager.SkinManager;
import common.media.player.manager.data.FavouriteManager;
import common.media.player.manager.data.PlayManager;
import common.media.player.util.MusicUtil;
import common.media.player.util.Rotate3dAnimation;
import video.player.hd.videoplayer.R;

public class MusicPlayActivity extends BaseActivity implements OnSeekBarChangeListener,
		OnClickListener {

	private ViewFlipper viewFlipper; // 切换控件
	private VisualizerView visualizerView; // 声效
	private SeekBar progressSeekBar; // 进度
	private TextView currentTimeText; // 当前播放时间
	private TextView totalTimeText; // 总播放时间
	private ImageView favouriteButton; // 收藏
	private ImageView playPauseButton; // 播放暂停
	private ImageView playModeButton; // 播放模式
	/**
	 * Cached in onCreate from getDataModel(). updateTitle and onRefresh read the current index,
	 * the count, the current media and the play mode from it.
	 */
	private PlayManager playManager;
	private TextView titleText; // 标题
	private ImageView cleanButton; // 清空
	private ImageView newListButton; // 新建列表
	private ImageView switchButton; // 切换

	/**
	 * Tied to the player's audio session id. onNetworkChanged switches it on and off, and
	 * onDestroy releases it.
	 */
	private AudioVisualizer equalizer;

	/**
	 * The last media passed to onVideoSelected. The clean, new-list and favourite handlers and
	 * onLoadFinished read its path and id.
	 */
	private MediaItem currentMusic;

	/**
	 * True while the user is dragging the seek bar.
	 */
	private boolean seeking;

	@Override
	public void onClick(View v) {

		String action = null;
		switch (v.getId()) {
		case R.id.play_back:
			onBackPressed();
			break;
		case R.id.play_clean: {
			// A null or empty path means there is no current track, so the clear dialog is not
			// opened.
			if (currentMusic.getPath() == null || "".equals(currentMusic.getPath())) {
				return;
			} else {
				ClearListDialog dialog = new ClearListDialog();
				dialog.a(n(), null);
			}
		}
			break;
		case R.id.play_newlist: {
			if (TextUtils.isEmpty(currentMusic.getPath())) {
				ClickBinder.showToast(this, R.string.list_is_empty, this, 0);
				return;
			} else if (MusicUtil.queryMediaId(currentMusic.getPath()) == -1) {
				ClickBinder.showToast(this, R.string.new_list_error, this, 0);
				return;
			} else {
				BaseDialog dialog = NewListDialog.newInstance(null, null, getDataModel().getPlayList());
				dialog.a(n(), null);
			}
		}
			break;
		case R.id.play_switch: {
			// The flip pivots on the flipper's centre, and the depth is a tenth of its width. For
			// a width of 720 this gives a centre of 360 and a depth of 72.
			float centerX = viewFlipper.getWidth() / (float) 2.0;
			float centerY = viewFlipper.getHeight() / (float) 2.0;
			int depthZ = viewFlipper.getWidth() / 10;
			// Coming from the list container, the view rotates one way back to the previous view.
			// Otherwise it rotates the other way to the list. The clean and new-list buttons show
			// only while the list is visible.
			if (viewFlipper.getCurrentView().getId() == R.id.play_list_container) {
				Animation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, depthZ, false);
				// The 500 ms start offset lets the outgoing view finish turning away before the
				// incoming one rotates in.
				rotation.setStartOffset(500L);
				viewFlipper.setInAnimation(rotation);

				rotation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, false);
				viewFlipper.setOutAnimation(rotation);
				viewFlipper.showPrevious();
				switchButton.setSelected(false);
				cleanButton.setVisibility(View.GONE);
				newListButton.setVisibility(View.GONE);
			} else {
				Animation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
				rotation.setStartOffset(500L);
				viewFlipper.setInAnimation(rotation);

				rotation = new Rotate3dAnimation(0, -90, centerX, centerY, depthZ, false);
				viewFlipper.setOutAnimation(rotation);
				viewFlipper.showNext();
				switchButton.setSelected(true);
				cleanButton.setVisibility(View.VISIBLE);
				newListButton.setVisibility(View.VISIBLE);
			}

			// The switch button's selected state has just changed, and updateTitle uses that state
			// to choose the title format.
			updateTitle();
		}
			break;
		case R.id.control_previous:
			action = "music_action_previous";
			break;
		case R.id.control_play_pause:
			action = "music_action_play_pause";
			break;
		case R.id.control_next:
			action = "music_action_next";
			break;
		case R.id.music_play_favourite:
			if (TextUtils.isEmpty(currentMusic.getPath())) {
				ClickBinder.showToast(this, R.string.list_is_empty, this, 0);
				return;
			} else if (MusicUtil.queryMediaId(currentMusic.getPath()) == -1) {
				ClickBinder.showToast(this, R.string.add_favourite_error, this, 0);
				return;
			}
			// Asks the service to toggle the favourite state of the current track and then
			// refresh. The button itself is updated later by the callbacks.
			MusicPlayService.sendMediaAction(this, "opraton_action_change_favourite", currentMusic);
			MusicPlayService.refresh(this);
			break;
		case R.id.music_play_mode:
			// The service changes the play mode, and the new icon is set in onRefresh.
			MusicPlayService.sendOperation(this, "opraton_action_change_mode", 0);
			break;
		default:
			break;
		}

		if (null != action) {
			MusicPlayService.sendAction(this, action, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicplay);

		playManager = getDataModel();

		// 获取View对象
		titleText = (TextView) findViewById(R.id.play_title);
		cleanButton = (ImageView) findViewById(R.id.play_clean);
		newListButton = (ImageView) findViewById(R.id.play_newlist);
		switchButton = (ImageView) findViewById(R.id.play_switch);
		findViewById(R.id.play_back).setOnClickListener(this);
		switchButton.setOnClickListener(this);
		newListButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);

		viewFlipper = (ViewFlipper) findViewById(R.id.play_viewFlipper);
		visualizerView = (VisualizerView) findViewById(R.id.play_visualizer);

		progressSeekBar = (SeekBar) findViewById(R.id.music_play_progress);
		currentTimeText = (TextView) findViewById(R.id.music_play_curr_time);
		totalTimeText = (TextView) findViewById(R.id.music_play_total_time);

		favouriteButton = (ImageView) findViewById(R.id.music_play_favourite);
		playPauseButton = (ImageView) findViewById(R.id.control_play_pause);
		playModeButton = (ImageView) findViewById(R.id.music_play_mode);

		// Must be created before onNetworkChanged below, which enables or disables it.
		equalizer = new AudioVisualizer(application.dataManager.getAudioSessionId());
		visualizerView.setVisualizer(equalizer);

		findViewById(R.id.control_previous).setOnClickListener(this);
		findViewById(R.id.control_next).setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(this);

		favouriteButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		playModeButton.setOnClickListener(this);

		// Initial sync of the views with the current track, the playing flag, the position and the
		// play mode.
		onVideoSelected(playManager.getCurrentMedia());
		onNetworkChanged(application.dataManager.isPlaying());
		onIndexChanged(application.dataManager.getPosition());
		playModeButton.setImageResource(playManager.getPlayMode().getIconRes());

		Drawable thumb = getResources().getDrawable(R.drawable.musicplay_seekbar_thumb);
		// The seek bar thumb is tinted with the current skin colour filter.
		thumb.setColorFilter(SkinManager.getInstance().getColorFilter());
		progressSeekBar.setThumb(thumb);

		// The pager and list fragments are created only on a fresh start, not when the activity is
		// rebuilt from saved state.
		if (savedInstanceState == null) {
			FragmentTransaction ft = n().a();
			ft.b(R.id.play_pager_container, new MusicPlayPagerFragment(), "FragmentMusicPlayPager");
			ft.a();
			FragmentTransaction listTransaction = n().a();
			listTransaction.a(R.id.play_list_container, new MusicPlayListFragment());
			listTransaction.a();
		}

	}

	private void updateTitle() {
		// When the list is showing, the title counts from 1: a current index of 0 in 5 items gives
		// "(1/5)", and an empty list gives "(0/0)". Otherwise the title is the current track's
		// title and artist joined by "-".
		if (switchButton.isSelected()) {
			LogUtil.log("zhangsan","showTitle()1111");
			if (playManager.getCount() == 0) {
				titleText.setText(getString(R.string.playing) + "(0/0)");
			} else {
				titleText.setText(getString(R.string.playing) + "("
						+ (playManager.getCurrentIndex() + 1) + "/" + playManager.getCount() + ")");
			}
		} else {
			LogUtil.log("zhangsan","showTitle()2222");
			MediaItem item = playManager.getCurrentMedia();
			titleText.setText(item.getTitle() + "-" + item.getArtist());
		}
	}

	@Override
	public void onLoadFinished() {

		updateTitle();
		
		// With an empty play list, the progress and both time labels are reset to zero, since no
		// track will report them.
		if(getDataModel().getCount() == 0) {
			progressSeekBar.setProgress(0);
			currentTimeText.setText(TimeUtil.formatTime(0L));
			totalTimeText.setText(TimeUtil.formatTime(0L));
		}

		if (null != favouriteButton) {
			// currentMusic must already have been set by onVideoSelected, because its id is read
			// here.
			favouriteButton.setSelected(FavouriteManager.getInstance().isFavourite(currentMusic.getId()));
		}

	}

	@Override
	public void onVideoSelected(MediaItem media) {
		currentMusic = media;
		updateTitle();

		// Uses the same units as the positions in onIndexChanged and the seek values sent from
		// onProgressChanged.
		progressSeekBar.setMax(media.getDuration());
		totalTimeText.setText(TimeUtil.formatTime(media.getDuration()));

		favouriteButton.setSelected(FavouriteManager.getInstance().isFavourite(media.getId()));
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		// The boolean comes from dataManager.isPlaying(). It drives the visualizer, the play/pause
		// button state and the title.
		equalizer.setEnabled(connected);
		playPauseButton.setSelected(connected);
		updateTitle();
	}

	@Override
	public void onIndexChanged(int index) {
		// While the user is dragging, the bar is not moved, so the thumb stays under the finger.
		// The time label still follows playback.
		if (!seeking) {
			progressSeekBar.setProgress(index);
		}
		currentTimeText.setText(TimeUtil.formatTime(index));
	}

	@Override
	public void onRefresh() {
		playModeButton.setImageResource(playManager.getPlayMode().getIconRes());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// If MainActivity.instance is null, MainActivity is started before exit() runs.
		if (MainActivity.instance == null) {
			AndroidUtil.start(this, MainActivity.class);
		}
		exit();
	}

	@Override
	protected void onDestroy() {
		// Disabled and released before super.onDestroy, so the visualizer on the audio session
		// does not outlive the screen.
		equalizer.setEnabled(false);
		equalizer.release();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user send a seek. The setProgress calls in onIndexChanged report
		// fromUser as false, so they never loop back into seek actions.
		if (fromUser) {
			MusicPlayService.sendAction(this, "music_action_seek", progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
		// Once the drag ends, the bar jumps to the player's actual position, because updates
		// skipped during the drag are not replayed.
		onIndexChanged(application.dataManager.getPosition());
	}
}
