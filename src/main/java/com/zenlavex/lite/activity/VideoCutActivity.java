/*
 * Plays a video and lets the user choose a start and end range for a cut. The video is handed over
 * through the static setVideo before the activity starts. onCreate wires the views and the range
 * bar, then registers for surface callbacks. When the surface exists, surfaceCreated starts a
 * MediaLoadTask and builds a MediaPlayer bound to the surface. It sizes the surface to the video's
 * aspect ratio and prepares asynchronously. startProgress and endProgress are percentages of the
 * duration and feed the two time labels. onDestroy stops and releases the player and removes the
 * cut runnable.
 */
package com.zenlavex.lite.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.prisario.adv.AdManager;
import com.zenlavex.lite.activity.helper.CutSelector;
import com.zenlavex.lite.activity.helper.VideoCutter;
import com.zenlavex.lite.bean.VideoItem;
import com.zenlavex.lite.util.PermissionUtil;
import com.zenlavex.lite.util.TimeFormatter;
import com.zenlavex.lite.mode.MediaLoadTask;
import com.zenlavex.lite.mode.data.VideoSize;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import video.player.hd.videoplayer.R;

public class VideoCutActivity extends Activity implements SurfaceHolder.Callback
{

	/**
	 * Must be called before this activity is launched. It stores the video statically and resets
	 * pendingFlag.
	 */
	public static void setVideo(VideoItem video)
	{
		pendingVideo = video;
		pendingFlag = false;
	}

	public final void updateStartTime()
	{
		this.mediaPlayer.getCurrentPosition();
		((TextView) this.startTimeText).setText(TimeFormatter
				.format(this.mediaPlayer.getCurrentPosition() / 1000
						- pendingVideo.getDuration() * this.startProgress / 100
						/ 1000));
	}

	public final void updateEndTime()
	{
		((TextView) this.endTimeText).setText(TimeFormatter
				.format(pendingVideo.getDuration()
						* (1 + this.endProgress) / 100
						/ 1000
						- pendingVideo.getDuration() * this.startProgress / 100
						/ 1000));
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			// Any exception from starting the load task is discarded, and player setup continues
			// regardless.
			new MediaLoadTask(this, rangeBar, videoSize, pendingVideo, new MediaLoadListener(this)).execute(new String[] {""});
		} catch (Exception exception) {
			;
		}
		// A player left from an earlier surface is released before a new one is created.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(pendingVideo.getPath());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(surfaceHolder);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		if (mediaPlayer != null && surfaceView != null) {
			// Fit the surface inside its container, keeping the video's aspect ratio
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
					.getLayoutParams();
			float ratio = (float) videoSize.getWidth()
					/ (float) videoSize.getHeight();
			int[] size = { 0, 0 };
			float width = surfaceLayout.getWidth();
			float height = surfaceLayout.getHeight();
			// Wide video fills the container width. For example, 1280x720 (ratio 1.778) in a
			// 1080x1200 container becomes 1080x607. Tall video fills the height, so 720x1280
			// becomes 675x1200, and the width is clamped back to the container if it would
			// overflow.
			if (ratio > 1) {
				size[0] = (int) width;
				size[1] = (int) (size[0] / ratio);
			} else {
				size[1] = (int) height;
				size[0] = (int) (size[1] * ratio);
				if (size[0] > width) {
					size[0] = (int) width;
					size[1] = (int) (size[0] / ratio);
				}
			}
			params.width = size[0];
			params.height = size[1];
			surfaceView.setLayoutParams(params);
		}
		if (mediaPlayer != null) {
			findViewById(R.id.play_layout).setVisibility(View.GONE);
			// Hides the play overlay, starts the progress updater on the UI handler, and begins
			// async preparation. PreparedListener takes over once the player is ready.
			playHandler.post(progressUpdater);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		}
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {}

	boolean paused = false;

	public static VideoItem pendingVideo;
	public static boolean pendingFlag = false;
	VideoCutter cutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_cut);
		getApplication();
		// The size is read from pendingVideo before the check that follows.
		videoSize = PermissionUtil
				.getVideoSize(VideoCutActivity.pendingVideo);
		// The screen is wired only when there is a video with a title or path. Otherwise no
		// surface callback is registered, and surfaceCreated never runs.
		if (pendingVideo != null
				&& ((pendingVideo.getTitle() != null) || (pendingVideo.getPath() != null)))
		{
			findViewById(R.id.title_back).setOnClickListener(
					new TitleBackListener(this));
			findViewById(R.id.play_layout).setVisibility(View.GONE);
			findViewById(R.id.surfaceView_layout).setOnClickListener(
					new SurfaceClickListener(this));
			saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
			saveLayout.setOnClickListener(new SaveClickListener(this));

			surfaceLayout = (RelativeLayout) findViewById(R.id.surfaceView_layout);
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
			rangeBar = (RangeBar) findViewById(R.id.rangebar);
			rangeBar.setBackgroundColor(getResources().getColor(R.color.black));
			rangeBar.a(new RangeChangeListener(this));

			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			rangeBar.a();
			rangeBar.a(new RangeUpdateListener(this));

			startTimeText = (TextView) findViewById(R.id.start_time);
			startTimeText.setText(TimeFormatter.format(0));
			endTimeText = (TextView) findViewById(R.id.end_time);
			// endTimeText must be assigned first. The start label begins at 0 and the end label is
			// computed from the current range.
			updateEndTime();

			titleText = (TextView) findViewById(R.id.title_name);
			titleText.setText(pendingVideo.getTitle());
			loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
			point1View = (ImageView) findViewById(R.id.point1);
			point2View = (ImageView) findViewById(R.id.point2);
			point3View = (ImageView) findViewById(R.id.point3);
			// Started here and removed in onDestroy so it does not run after the activity is gone.
			this.cutHandler.post(this.cutRunnable);
		}
		// The ad shows only on a fresh launch, not when the activity is recreated from saved
		// state.
		if (savedInstanceState == null)
			AdManager.getInstance().showAd(this);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			// Nulling the player makes the null checks elsewhere skip it after destruction.
			this.mediaPlayer = null;
		}
		this.cutHandler.removeCallbacks(cutRunnable);
	}

	protected void onPause()
	{
		super.onPause();
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.pause();
		}
		// Pausing shows the play overlay (0 is View.VISIBLE) so the user can resume.
		findViewById(R.id.play_layout).setVisibility(0);
	}

	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Unlike onPause, this also records paused = true. It assumes the player exists.
	 */
	public final void pausePlayback()
	{
		findViewById(R.id.play_layout).setVisibility(0);
		this.mediaPlayer.pause();
		this.paused = true;
	}

	/**
	 * Enlarges one of the three dots: 1 and 2 pick the first and second, and 3 falls through to
	 * the third. Any other value returns with no change.
	 */
	public final void highlightPoint(int paramInt)
	{
		switch (paramInt)
		{
		default:
			return;
		case 1:
			this.point1View.setImageDrawable(getResources().getDrawable(
					R.drawable.large_p));
			this.point2View.setImageDrawable(getResources().getDrawable(
					R.drawable.small_p));
			this.point3View.setImageDrawable(getResources().getDrawable(
					R.drawable.small_p));
			return;
		case 2:
			this.point1View.setImageDrawable(getResources().getDrawable(
					R.drawable.small_p));
			this.point2View.setImageDrawable(getResources().getDrawable(
					R.drawable.large_p));
			this.point3View.setImageDrawable(getResources().getDrawable(
					R.drawable.small_p));
			return;
		case 3:
		}
		this.point1View.setImageDrawable(getResources().getDrawable(
				R.drawable.small_p));
		this.point2View.setImageDrawable(getResources().getDrawable(
				R.drawable.small_p));
		this.point3View.setImageDrawable(getResources().getDrawable(
				R.drawable.large_p));
	}

	public Drawable drawable;
	private TextView endTimeText;
	public float zoomRatio;
	RelativeLayout loadingLayout;
	MediaPlayer mediaPlayer;
	RangeBar rangeBar;
	VideoSize videoSize;

	private RelativeLayout saveLayout;
	private SurfaceView surfaceView;
	private RelativeLayout surfaceLayout;
	private SurfaceHolder surfaceHolder;
	private ImageView point1View;
	private ImageView point2View;
	private ImageView point3View;
	private TextView titleText;
	TextView startTimeText;
	CutSelector cutSelector;

	Executor executor = Executors.newFixedThreadPool(100);
	/**
	 * The selected range is in percent of the duration; the defaults 0 and 100 cover the whole
	 * video.
	 */
	int startProgress = 0;
	int endProgress = 100;
	int selectionOffset = 0;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread.
	 */
	Handler playHandler = new Handler();
	Runnable progressUpdater = new ProgressUpdateRunnable(this);
	Handler seekHandler = new SeekHandler(this);
	int pointMode = 3;
	Handler cutHandler = new Handler();
	Runnable cutRunnable = new CutRunnable(this);
}
