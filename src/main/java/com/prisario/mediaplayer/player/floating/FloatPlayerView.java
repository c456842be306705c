/*
 * Floating-window video player view that shows the AudioController's current item on a
 * TextureView, with title, progress bar, subtitles and playback buttons. Button clicks call the
 * AudioController singleton directly. Player state comes back through the @EventSubscriber methods
 * on MainThreadBus, which the view is registered with only while attached. When the texture's
 * surface becomes available and the display type is 2, the view hands that surface to the
 * controller. The firstSizing flag stays true until the first prepared event, and it decides how
 * an item change updates the texture and loading bar.
 */
package com.prisario.mediaplayer.player.floating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.lb.library.CommonUtil;

import app.bus.MainThreadBus;
import app.event.ItemHolder;
import app.event.ItemWrapper;
import app.lyric.load.LyricCache;
import app.lyric.load.LyricDiskLoader;
import app.lyric.load.LyricRequest;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.player.bass.SurfaceTarget;
import app.subtitle.event.SubtitleDownloadEvent;
import app.subtitle.event.SubtitleLoadEvent;
import app.subtitle.event.SubtitleSettingEvent;
import app.subtitle.task.SubtitleDownloadTask;
import app.util.holder.BoolState;
import app.util.holder.EmptyBox;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.IntHolder;
import app.util.holder.ItemFlagHolder;
import app.util.holder.RefHolder;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class FloatPlayerView extends FrameLayout implements View.OnClickListener,
		TextureView.SurfaceTextureListener {
	private AppCompatImageView closeButton;
	private AppCompatImageView forward10Button;
	private AppCompatImageView back10Button;
	private AppCompatImageView moveButton;
	private AppCompatImageView fullButton;
	private AppCompatImageView previousButton;
	private AppCompatImageView playButton;
	private AppCompatImageView nextButton;
	private TextView titleText;
	private ImageView playImage;
	private ProgressBar progressBar;
	private LinearLayout centerLayout;
	private FrameLayout bottomLayout;
	private TextureView textureView;
	private ProgressBar loadingBar;
	/**
	 * Item currently shown. It is replaced on every item change, after the old path has been
	 * compared with the new one.
	 */
	private MediaItem mediaItem;
	/**
	 * True until onMediaPrepared runs. While true, an item change only resizes the texture and
	 * leaves the loading bar and texture visibility alone.
	 */
	private boolean firstSizing = true;
	private SubtitleView subtitleView;
	 View controllerView;
	/**
	 * Posted 3000 ms after each touch release and cancelled on every press, so it runs only after
	 * 3 s without a new touch.
	 */
	private Runnable hideControllerTask = new HideViewTask(this);
	private Context context;

	public FloatPlayerView(Context context) {
		super(context);
		this.context = context;
		FrameLayout.inflate(context, R.layout.video_layout_float_window, this);
		findViewById(R.id.float_previous).setOnClickListener(this);
		findViewById(R.id.float_next).setOnClickListener(this);
		findViewById(R.id.float_close).setOnClickListener(this);
		findViewById(R.id.float_full).setOnClickListener(this);
		previousButton = findViewById(R.id.float_previous);
		playButton = findViewById(R.id.float_play);
		nextButton = findViewById(R.id.float_next);
		centerLayout = findViewById(R.id.center_layout);
		titleText = findViewById(R.id.float_title_text);
		loadingBar = findViewById(R.id.loading_progress_bar);
		playImage = findViewById(R.id.float_play);
		playImage.setOnClickListener(this);
		textureView = findViewById(R.id.float_texture_view);
		textureView.setSurfaceTextureListener(this);
		progressBar = findViewById(R.id.float_progressbar);
		// Sets the first maximum from the controller's current item. onMediaItemChanged resets it
		// for each later item.
		progressBar.setMax(AudioController.getInstance().getCurrentItem().getDuration());
		progressBar.setProgressDrawable(MediaUtils.createHorizontalProgress(-1, 0xff1fc46f, 0));
		subtitleView = findViewById(R.id.float_subtitle_view);
		controllerView = findViewById(R.id.float_controller);
		bottomLayout = findViewById(R.id.bottom_layout);
		closeButton = findViewById(R.id.float_close);
		fullButton = findViewById(R.id.float_full);
		moveButton = findViewById(R.id.float_move);
		back10Button = findViewById(R.id.float_10_back);
		forward10Button = findViewById(R.id.float_10_forward);
		back10Button.setOnClickListener(this);
		forward10Button.setOnClickListener(this);
		updateSeekIcons(VideoSettings.getInstance().getFastForwardTime());
	}

	/**
	 * Fits the texture into the given box. Landscape items fill the box. Portrait items take the
	 * full height and a 9:16 width. For example, a 720x1280 item in a 400x320 box gets a width of
	 * 320 * 9 / 16 = 180. A missing item, a zero item dimension or a zero box size leaves the
	 * layout unchanged.
	 */
	private void updateVideoSize(int width, int height) {
		if (mediaItem == null || mediaItem.getWidth() == 0 || mediaItem.getHeight() == 0 || width == 0 || height == 0) {
			return;
		}
		LayoutParams params = (LayoutParams) textureView.getLayoutParams();
		if (mediaItem.getWidth() > mediaItem.getHeight()) {
			params.width = width;
			params.height = height;
		} else {
			params.height = height;
			if (mediaItem.getWidth() == 0 || mediaItem.getHeight() == 0) {
				params.width = width;
			} else {
				params.width = height * 9 / 16;
			}
		}
		textureView.setLayoutParams(params);
	}

	/**
	 * Gives a square size of the base dimension times scale, truncated to int; for example, 40 px
	 * at scale 1.5 gives 60 px. The view's parent must use LinearLayout params, or the cast fails.
	 */
	private void scaleViewSize(View view, float scale) {
		float dimension = context.getResources().getDimension(R.dimen.float_manager_window_image_size1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.height = (int) (dimension * scale);
		params.width = (int) (dimension * scale);
		view.setLayoutParams(params);
	}

	/**
	 * routeTime is the chosen fast-seek setting and is used as an index into both icon arrays. An
	 * index with no entry yields resource id 0. Each TypedArray is recycled once it has been read.
	 */
	private void updateSeekIcons(int routeTime) {
		if (forward10Button != null) {
			TypedArray typedArray = this.getResources().obtainTypedArray(R.array.forword_id);
			forward10Button.setImageResource(typedArray.getResourceId(routeTime, 0));
			typedArray.recycle();
		}
		if (back10Button != null) {
			TypedArray typedArray = this.getResources().obtainTypedArray(R.array.rewind_id);
			back10Button.setImageResource(typedArray.getResourceId(routeTime, 0));
			typedArray.recycle();
		}
	}

	/**
	 * Like scaleViewSize, but for views with FrameLayout params. The seek buttons also get a 32 dp
	 * outer margin scaled by the same factor, which keeps their spacing proportional.
	 */
	private void scaleControlButton(View view, float scale) {
		float size = context.getResources().getDimension(R.dimen.float_manager_window_image_size2);
		LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
		layoutParams.width = (int) (size * scale);
		layoutParams.height = (int) (size * scale);
		if (view.getId() == R.id.float_10_back) {
			layoutParams.leftMargin = (int) (MediaUtils.dpToPx(context, 32.0f) * scale);
		} else if (view.getId() == R.id.float_10_forward) {
			layoutParams.rightMargin = (int) (MediaUtils.dpToPx(context, 32.0f) * scale);
		}
		view.setLayoutParams(layoutParams);
	}

	/**
	 * The three centre buttons use one base size and the edge buttons use another, so callers pass
	 * a single factor for the whole window.
	 */
	public void scaleControls(float scale) {
		scaleViewSize(previousButton, scale);
		scaleViewSize(playButton, scale);
		scaleViewSize(nextButton, scale);
		scaleControlButton(closeButton, scale);
		scaleControlButton(fullButton, scale);
		scaleControlButton(moveButton, scale);
		scaleControlButton(back10Button, scale);
		scaleControlButton(forward10Button, scale);
	}

	public void toggleController() {
		controllerView.setVisibility(controllerView.getVisibility() == View.VISIBLE
				? View.GONE : View.VISIBLE);
	}

	/**
	 * Only presses and releases touch the timer; moves leave it running. The event is always
	 * passed on to super, so child views still receive their clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			removeCallbacks(hideControllerTask);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			removeCallbacks(hideControllerTask);
			postDelayed(hideControllerTask, 3000);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Starts playback if it is stopped, then feeds the current item and play state through the
	 * same handlers the bus uses. This runs before register, so the view is filled in before any
	 * event can arrive. firstSizing is reset so that the first item change only resizes.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!AudioController.getInstance().isPlaying()) {
			AudioController.getInstance().startPlayback();
		}
		firstSizing = true;
		onMediaItemChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
		onMediaPlayStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
		subtitleView.setTextColor(VideoSettings.getInstance().getSubtitleColor());
		subtitleView.setVisibility(VideoSettings.getInstance().isSubtitleEnable() ? VISIBLE : GONE);
		MainThreadBus.getInstance().register(this);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.float_previous) {
			// Both previous and next need more than one remaining item. Otherwise they show a
			// toast instead of changing track.
			if (AudioController.getInstance().getRemainingCount() > 1) {
				AudioController.getInstance().playPreviousTrack();
			} else {
				com.lb.library.UiUtil.showToastRes(getContext(), R.string.player_previous_no_more_tips);
			}
		} else if (i == R.id.float_next) {
			if (AudioController.getInstance().getRemainingCount() > 1) {
				AudioController.getInstance().playNextTrack();
			} else {
				com.lb.library.UiUtil.showToastRes(getContext(), R.string.player_next_no_more_tips);
			}
		} else if (i == R.id.float_play) {
			AudioController.getInstance().togglePlay();
		} else if (i == R.id.float_full) {
			// The launcher is created by class name at runtime. If that fails, the click does
			// nothing. Otherwise the controller is switched to a type-1 target with no surface
			// before the full-screen activity opens.
			VideoPlayLauncher videoPlayOpener = (VideoPlayLauncher) MediaUtils.createInstanceByName("com.prisario.music.reflect.VideoPlayOpener");
			if (videoPlayOpener != null) {
				AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(null));
				videoPlayOpener.openVideoPlayActivity(getContext(), true, true);
			}
		} else if (i == R.id.float_close) {
			// The surface target is cleared before playback finishes, so the controller drops this
			// view's surface first.
			AudioController.getInstance().applyState(SurfaceTarget.empty());
			AudioController.getInstance().finishPlayback();
		} else {
			int playOrder;
			if (i == R.id.float_10_back) {
				// The setting is an index into the fast_time array of seconds. For example, at
				// progress 5000 ms with a 10 s step, 5000 - 10000 is negative, so the code shows
				// the toast and seeks to 1.
				int fastBackTime = getResources().getIntArray(R.array.fast_time)[VideoSettings.getInstance().getFastForwardTime()];
				playOrder = AudioController.getInstance().getProgress() - fastBackTime * 1000;
				if (playOrder > 0) {
					AudioController.getInstance().seekTo(playOrder, false);
				} else {
					com.lb.library.UiUtil.showToastRes(getContext(), R.string.video_play_rewind_start);
					//设置回退时候 直接让视频从开始
					AudioController.getInstance().seekTo(1,false);
				}
			} else if (i == R.id.float_10_forward) {
				// For example, at progress 50000 ms with a 10 s step and a 55000 ms duration,
				// 60000 is not below the duration. The code shows a toast and seeks to 54999,
				// passing true instead of false.
				int fastForwardTime = getResources().getIntArray(R.array.fast_time)[VideoSettings.getInstance().getFastForwardTime()];
				playOrder = AudioController.getInstance().getProgress();
				int defaultPlayOrder = AudioController.getInstance().getCurrentItem().getDuration();
				int forwardProgress = playOrder + fastForwardTime * 1000;
				if (forwardProgress < defaultPlayOrder) {
					AudioController.getInstance().seekTo(forwardProgress, false);
				} else {
					com.lb.library.UiUtil.showToastRes(getContext(), R.string.video_play_fast_end);
					AudioController.getInstance().seekTo(AudioController.getInstance().getCurrentItem().getDuration() - 1, true);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the register call in onAttachedToWindow, so a detached view no longer
		// receives bus events.
		MainThreadBus.getInstance().unregister(this);
	}


	@EventSubscriber
	public void onFastForwordChange(IntHolder intHolder) {
		updateSeekIcons(intHolder.getValue());
	}

	/**
	 * Any display type other than 2 hides the floating window. Type 2 only refreshes the seek
	 * icons.
	 */
	@EventSubscriber
	public void onMediaDisplayChanged(RefHolder refHolder) {
		if (refHolder.getRef().getType() != 2) {
			AudioController.getInstance().hideFloating();
		} else {
			updateSeekIcons(VideoSettings.getInstance().getFastForwardTime());
		}
	}

	/**
	 * An item with category -1 stops playback, but the view is still updated below. After the
	 * first prepare, a new path shows the loading bar and hides the texture until onMediaPrepared
	 * reverses that. The same path shows the video again. The path comparison depends on mediaItem
	 * from an earlier call, which onAttachedToWindow supplies.
	 */
	@EventSubscriber
	public void onMediaItemChanged(ItemHolder itemHolder) {
		if (itemHolder.getItem().getCategory() == -1) {
			AudioController.getInstance().applyState(SurfaceTarget.empty());
			AudioController.getInstance().finishPlayback();
		}
		if (firstSizing) {
			updateVideoSize(getWidth(), getHeight());
		} else if (itemHolder.getItem().getPath().equals(mediaItem.getPath())) {
			loadingBar.setVisibility(View.GONE);
			textureView.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.VISIBLE);
			textureView.setVisibility(View.GONE);
		}
		mediaItem = itemHolder.getItem();
		titleText.setText(app.media3.MediaUtils.getDisplayName(mediaItem));
		progressBar.setMax(mediaItem.getDuration());
		MediaUtils.loadSubtitle(itemHolder.getItem(), subtitleView);
	}

	@EventSubscriber
	public void onMediaPlayComplete(EmptyBox box) {
		AudioController.getInstance().applyState(SurfaceTarget.empty());
	}

	/**
	 * The selected state of the play image follows the flag. The caption switches to the pause
	 * word while playing, and the subtitle view is told whether playback is running.
	 */
	@EventSubscriber
	public void onMediaPlayStateChanged(FlagHolder booleanHolder) {
		playImage.setSelected(booleanHolder.getValue());
		((TextView) findViewById(R.id.float_play_word)).setText(booleanHolder.getValue() ? R.string.player_word_pause : R.string.play);
		subtitleView.setPlaying(booleanHolder.getValue());
	}

	/**
	 * Clears firstSizing for good. A true flag means the item is still preparing, so only the
	 * loading bar is shown. A false flag reveals the texture and resizes it for the now-known
	 * item.
	 */
	@EventSubscriber
	public void onMediaPrepared(ItemFlagHolder preparedHolder) {
		firstSizing = false;
		if (preparedHolder.isFlag()) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			if (!firstSizing) {
				loadingBar.setVisibility(View.GONE);
				textureView.setVisibility(View.VISIBLE);
			}
			updateVideoSize(getWidth(), getHeight());
		}
	}

	/**
	 * The same position value drives both the subtitle timing and the progress bar.
	 */
	@EventSubscriber
	public void onMusicProgressChanged(IndexHolder progressHolder) {
		subtitleView.updatePosition(progressHolder.getValue());
		progressBar.setProgress(progressHolder.getValue());
	}

	/**
	 * When the state is enabled, the window is always shown. Otherwise the follow-sleep setting
	 * decides whether it stays visible.
	 */
	@EventSubscriber
	public void onPlayStateChange(BoolState playState) {
		AudioController audioController;
		boolean visible;
		if (playState.isEnabled()) {
			audioController = AudioController.getInstance();
			visible = true;
		} else {
			audioController = AudioController.getInstance();
			visible = VideoSettings.getInstance().isFollowSleep();
		}
		audioController.setFloatingVisible(visible);
	}

	/**
	 * Keeps the texture fitted whenever the window itself is resized.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		updateVideoSize(width, height);
	}

	/**
	 * Wraps the texture in a Surface and passes it to the controller when the display type is 2.
	 * It then replays the prepared state, using isPreparing as the flag, so the loading bar
	 * matches the player. Any other display type hides the window.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		if (AudioController.getInstance().getDisplay().getType() == 2) {
			AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType2(new Surface(texture)));
			onMediaPrepared(ItemFlagHolder.of(AudioController.getInstance().getCurrentItem(),
					AudioController.getInstance().isPreparing()));
		} else {
			AudioController.getInstance().hideFloating();
		}
	}

	/**
	 * Detaches the surface from the controller before the texture goes away. Returning true lets
	 * TextureView release the SurfaceTexture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (AudioController.getInstance().getDisplay().getType() == 2) {
			AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType2(null));
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {

	}
	//下载字幕完成通知
	@EventSubscriber
	public void onSubtitleDownloadResult(SubtitleDownloadEvent subtitleDownloadEvent) {
		// The downloaded file path is stored on the item and saved through MediaDb under the
		// item's category. The cached lyric is dropped so the next load reads the new file. The
		// updated item is then pushed to the controller.
		String subtitlePath=subtitleDownloadEvent.getPath();
		MediaItem item = subtitleDownloadEvent.getRequest().getMediaItem();
		item.setLrcPath(subtitlePath);
		MediaDb.updateLyricPath(item.getCategory(), subtitlePath);
		LyricCache.removeCachedLyric(new LyricRequest(item));
		AudioController.getInstance().updateItem(item, new FloatingMediaItemSync(this));
	}
	//重新加载字幕结果事件
	@EventSubscriber
	public void onSubtitleLoadResult(SubtitleLoadEvent subtitleLoadEvent) {
		// Results for any item other than the current one, or with no subtitle, are ignored. This
		// keeps a late load from replacing the subtitles of a newer item.
		if (CommonUtil.objectEquals(mediaItem,subtitleLoadEvent.getMediaItem())&&subtitleLoadEvent.getSubtitle()!=null) {
			subtitleView.setSubtitle(subtitleLoadEvent.getMediaItem(),subtitleLoadEvent.getSubtitle());
		}
	}

	/**
	 * Applies colour, size and visibility together, so that one settings event refreshes
	 * everything.
	 */
	@EventSubscriber
	public void onSubtitleSettingChanged(SubtitleSettingEvent subtitleSettingEvent) {
		subtitleView.setTextColor(VideoSettings.getInstance().getSubtitleColor());
		subtitleView.setTextSize(2, VideoSettings.getInstance().getSubtitleSize());
		subtitleView.setVisibility(VideoSettings.getInstance().isSubtitleEnable() ? VISIBLE : GONE);
	}

	@EventSubscriber
	public void onSubtitleSelectMediaChanged(ItemWrapper itemWrapper) {
		// A download starts only for the item now playing. It runs on LyricDiskLoader's executor,
		// and its result returns through onSubtitleDownloadResult.
		if (CommonUtil.objectEquals(mediaItem,itemWrapper.getItem())) {
			MediaItem item =itemWrapper.getItem();
			SubtitleDownloadTask subtitleDownloadTask=new SubtitleDownloadTask(item);
			LyricDiskLoader.executor.execute(subtitleDownloadTask);
		}
	}
}
