/*
 * Plays a shared playlist of local video files in an overlay window added straight to the
 * WindowManager, switching between a full-screen layout and a smaller floating one. Callers store
 * the playlist, index, mode and start offset with setPlaylist and then start the service.
 * onStartCommand prepares a player only to read the video's dimensions, and createFloatView sizes
 * and inflates the overlay. The overlay's SurfaceView then reaches surfaceCreated, which builds
 * the playing MediaPlayer and calls startPlayback. Clicks go through onClick to step through the
 * list, pause, lock orientation, capture a frame or hand playback to VideoPlayActivity.
 * closeWindow tears everything down and records the position that restart feeds back in.
 */
package com.zenlavex.lite.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.zenlavex.lite.activity.VideoPlayActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.dialog.MediaCatalog;
import com.zenlavex.lite.dialog.PlaylistPopup;
import com.zenlavex.lite.model.VideoItem;
import com.zenlavex.lite.mode.ListenerRegistry;
import com.zenlavex.lite.mode.equalizer.EqualizerManager;
import com.zenlavex.lite.mode.history.PlayHistory;
import com.zenlavex.lite.mode.history.PlaybackController;
import com.zenlavex.lite.util.OrientationUtil;
import com.zenlavex.lite.util.TimeFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class VideoPlayService extends Service implements SurfaceHolder.Callback, View.OnClickListener {

    public static boolean isStopped;
    /**
     * When true, updateOrientation pins the overlay to its current landscape or portrait side;
     * each start command and each switch to floating mode reset it to false.
     */
    public static boolean isLocked;
    /**
     * Mode 2 makes startPlayback skip the PlayHistory update and listener notification; the value
     * is also passed on to VideoPlayActivity.
     */
    public static int playMode;
    /**
     * Raw list whose entries are cast to VideoItem on read; being static, one playlist is shared
     * by the whole process.
     */
    private static ArrayList playlist;
    /**
     * Index of currentItem in playlist, moved with wrap-around by nextItem and previousItem.
     */
    private static int playlistIndex;
    /**
     * Set in onStartCommand; restart calls createFloatView through it, so it must be set before
     * restart runs.
     */
    public static VideoPlayService instance;
    static VideoItem currentItem;
    private static TelephonyManager telephonyManager;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private static HomeWatcherReceiver homeReceiver = null;
    /**
     * Player position in milliseconds, recorded by closeWindow just before the player is released
     * and restored by restart.
     */
    private static int savedPosition;
    /**
     * Millisecond offset that the next startPlayback seeks to once before resetting it to 0.
     */
    static int seekPosition;
    private static ProgressBar loadingBar;
    /**
     * Application context captured in onCreate and used for toasts, screen metrics, system
     * services and starting the activity.
     */
    static Context appContext;

    SurfaceView surfaceView;
    public RelativeLayout floatView;
    RelativeLayout titleLayout, bottomLayout, titleFloatLayout, bottomFloatLayout;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    private PlaybackController playbackController;

    Button floatIdButton, fullButton;

    ImageView captureButton, listButton, backButton, lockButton, floatSwitchButton,
            playButton, nextButton, previousButton,
            floatCloseButton, floatFullButton, floatPrevButton, floatPlayButton, floatNextButton;

    TextView titleView, startTimeView, endTimeView;
    SeekBar seekBar;

    public MediaPlayer mediaPlayer;

    SurfaceHolder surfaceHolder;
    /**
     * Although it starts as true, onStartCommand sets it to false, so each start opens in floating
     * mode.
     */
    public boolean isFullScreen = true;
    /**
     * Most clicks set this to 6; the bottom next and previous buttons set it to 0 when they hide
     * the controls.
     */
    int controlsTimeout = 6;
    private PlaylistPopup playlistPopup;
    public boolean flag = false;
    /**
     * Drives progressRunnable; startPlayback reposts it and closeWindow removes it.
     */
    public Handler progressHandler = new Handler();
    public Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * createFloatView posts hideFloatRunnable here one second after building the overlay.
     */
    public Handler floatHandler = new Handler();
    public Runnable hideFloatRunnable = new HideFloatRunnable(this);
    AudioManager audioManager;
    /**
     * Maximum STREAM_MUSIC volume, read once in onCreate.
     */
    int maxVolume;

    float touchStartX, touchStartY;
    MediaCatalog overlayView;


    /**
     * The capture button sends message 0 here instead of working inside the click handler.
     */
    private Handler captureHandler = new MessageHandler(this);

    /**
     * Opens a retriever on the file and takes the sync frame nearest the player's current
     * position, converted from milliseconds to microseconds. It returns null when the position is
     * under one percent of the duration or when the retriever throws.
     */
    private static Bitmap captureFrame(String videoPath, MediaPlayer mediaPlayer) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            // The percentage is truncated to a long. With a 60000 ms duration, position 500 gives
            // 0.83, which becomes 0, so no frame is taken. Position 600 gives exactly 1, so a
            // frame is taken.
            if ((long) ((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds * 100) > 0)
                bitmap = retriever.getFrameAtTime(mediaPlayer.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release runs in finally so the retriever is freed on every path; errors from release
            // itself are ignored.
            try {
                retriever.release();
            } catch (RuntimeException ignored) {
            }
        }
        return bitmap;
    }

    /**
     * Returns null when there is no playlist or i is past its end. Only the upper bound is
     * checked, so callers must pass a non-negative index.
     */
    private static VideoItem getVideoItem(int i) {
        VideoItem item = null;
        if (playlist != null) {
            if (i < playlist.size()) {
                item = (VideoItem) playlist.get(i);
            }
        }
        return item;
    }

    /**
     * Each new MediaPlayer has its own audio session, so the old equalizer attachment is released
     * before attaching to the new session and enabling it.
     */
    private static void setupEqualizer(MediaPlayer mediaPlayer) {
        EqualizerManager.getInstance().release();
        EqualizerManager.getInstance().attach(appContext, mediaPlayer.getAudioSessionId());
        EqualizerManager.getInstance().setEnabled(true, false);
    }

    /**
     * Must run before the service is started, because onStartCommand only prepares a player when
     * currentItem is non-null. position is the start offset in milliseconds.
     */
    public static void setPlaylist(ArrayList list, int i, int pmode, int position) {
        seekPosition = position;
        playMode = pmode;
        playlist = list;
        playlistIndex = i;
        currentItem = getVideoItem(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        homeReceiver = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(homeReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            playbackController = new PlaybackController((MyApplication)
                    getApplication());
            playbackController.init();
            if (telephonyManager == null && appContext != null)
                telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
            isLocked = false;

            instance = this;
            isFullScreen = false;
            if (currentItem != null) {
                Log.i("jdoe-kill", "set");
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    setupEqualizer(mediaPlayer);
                }
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(currentItem.getPath());
                    mediaPlayer.prepare();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // isFullScreen was just set to false, so this passes true and the window is sized for
            // floating mode.
            createFloatView(!isFullScreen);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Builds the overlay window's parameters, sizes it from the video's aspect ratio (floating) or
     * fills the screen, then inflates the layout and wires every control. Playback itself starts
     * later, when the new surface reports surfaceCreated.
     */
    private void createFloatView(boolean changeVideoSize) {
        Log.i("jdoe-kill", "createFloatView");

        // The hide timer is restarted so controls vanish one second after each rebuild, not after
        // an older timer fires.
        floatHandler.removeCallbacks(hideFloatRunnable);
        floatHandler.postDelayed(hideFloatRunnable, 1 * 1000);

        layoutParams = new WindowManager.LayoutParams();
        Application application = getApplication();
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // A TYPE_PHONE window draws over other apps without an activity, which is how the player
        // floats.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable so key input and the back key still reach the windows underneath;
        // keep-screen-on holds the display awake while the overlay exists.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With top-left gravity, x and y are offsets from the screen's top-left corner, so 0,0
        // places the window there.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        if (changeVideoSize) {
            // A missing player, or 0/0 dimensions from a player that failed to prepare, yields NaN
            // here.
            float videoRatio = mediaPlayer == null ? Float.NaN : (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
            // With no usable ratio, the window and player are torn down and an error toast is
            // shown instead of an empty overlay.
            if (new Float(videoRatio).isNaN()) {
                closeWindow();
                progressHandler.removeCallbacks(progressRunnable);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                Toast.makeText(appContext, getResources().getString(R.string.video_error), Toast.LENGTH_SHORT).show();
                return;
            }
            int[] videoSize = OrientationUtil.getFloatVideoSize(appContext, videoRatio);
            float screenWidth = ScreenUtil.getScreenWidth(appContext);
            float screenHeight = ScreenUtil.getScreenHeight(appContext);
            // The float window takes two thirds of the shorter screen side
            layoutParams.width = (int) ((screenWidth > screenHeight ? screenHeight : screenWidth) * 2 / 3);
            // The height comes from the utility's float size, not from the width, so the window's
            // shape follows that utility.
            layoutParams.height = videoSize[1];
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Removes any earlier overlay. It also stops and releases the player prepared in
        // onStartCommand and overwrites savedPosition, so that player only served to read
        // dimensions.
        closeWindow();
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // The flag set by VideoPlayActivity chooses between the compact and the larger layout.
        if (VideoPlayActivity.isSmallScreen) {
            floatView = (RelativeLayout) inflater.inflate(
                    R.layout.float_layout, null);
        } else {
            floatView = (RelativeLayout) inflater.inflate(
                    R.layout.float_layout_xl, null);
        }
        windowManager.addView(floatView, layoutParams);

        floatIdButton = (Button) floatView.findViewById(R.id.float_id);
        fullButton = (Button) floatView.findViewById(R.id.full);
        surfaceView = (SurfaceView) floatView.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering here is what later triggers surfaceCreated and so startPlayback.
        surfaceHolder.addCallback(this);

        titleLayout = (RelativeLayout) floatView.findViewById(R.id.title_layout);
        bottomLayout = (RelativeLayout) floatView.findViewById(R.id.bottom_layout);
        titleFloatLayout = (RelativeLayout) floatView.findViewById(R.id.title_float_layout);
        bottomFloatLayout = (RelativeLayout) floatView.findViewById(R.id.bottom_float_layout);

        captureButton = (ImageView) floatView.findViewById(R.id.title_capture);
        listButton = (ImageView) floatView.findViewById(R.id.title_list);
        backButton = (ImageView) floatView.findViewById(R.id.title_back);
        titleView = (TextView) floatView.findViewById(R.id.title_name);
        startTimeView = (TextView) floatView.findViewById(R.id.start_time);
        endTimeView = (TextView) floatView.findViewById(R.id.end_time);
        loadingBar = (ProgressBar) floatView.findViewById(R.id.waitting_profress);
        // The loading indicator stays hidden until the full-screen handoff shows it.
        loadingBar.setVisibility(View.GONE);
        seekBar = (SeekBar) floatView.findViewById(R.id.bottom_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        lockButton = (ImageView) floatView.findViewById(R.id.bottom_lock);
        floatSwitchButton = (ImageView) floatView.findViewById(R.id.bottom_float);
        playButton = (ImageView) floatView.findViewById(R.id.bottom_play);
        nextButton = (ImageView) floatView.findViewById(R.id.bottom_next);
        previousButton = (ImageView) floatView.findViewById(R.id.bottom_previous);

        floatCloseButton = (ImageView) floatView.findViewById(R.id.title_float_close);
        floatFullButton = (ImageView) floatView.findViewById(R.id.title_float_full);
        floatPrevButton = (ImageView) floatView.findViewById(R.id.bottom_float_previous);
        floatPlayButton = (ImageView) floatView.findViewById(R.id.bottom_float_play);
        floatNextButton = (ImageView) floatView.findViewById(R.id.bottom_float_next);

        captureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        floatSwitchButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        floatCloseButton.setOnClickListener(this);
        floatFullButton.setOnClickListener(this);
        floatPrevButton.setOnClickListener(this);
        floatPlayButton.setOnClickListener(this);
        floatNextButton.setOnClickListener(this);

        // Measures with unspecified specs so the view computes its natural size before any
        // listener reads it.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The container, the float id button, the full button and surface touches use dedicated
        // listener classes instead of onClick.
        floatView.setOnClickListener(new ContainerClickListener(this));
        floatIdButton.setOnClickListener(new FloatIdClickListener(this));
        fullButton.setOnClickListener(new FullClickListener(this));
        surfaceView.setOnTouchListener(new SurfaceTouchListener(this));
    }

    /**
     * Chooses one of four icons from orientation and lock state; does nothing before the overlay
     * has been built.
     */
    private void updateLockIcon(boolean isPortrait) {
        if (lockButton != null) {
            if (isPortrait) {
                if (isLocked)
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_lock_selector));
                else
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_unlock_selector));
            } else {
                if (isLocked)
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_landscape_lock_selector));
                else
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_landscape_unlock_selector));
            }
        }
    }

    public static VideoPlayService getInstance() {
        return instance;
    }

    /**
     * Locked mode uses the sensor variant of the current side, so the view can still turn 180
     * degrees but cannot switch between portrait and landscape. Needs layoutParams, windowManager
     * and floatView from createFloatView.
     */
    private void updateOrientation() {
        if (isLocked) {
            if (OrientationUtil.isLandscape(appContext)) {
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }

        } else {
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Steps forward with wrap-around, skipping null entries and entries with id -1, and leaves
     * playlistIndex on the item it returns. With size 3 and index 2, the next index is 0. It
     * returns null when the playlist is null or empty.
     */
    static VideoItem nextItem() {
        VideoItem item = null;
        while (playlist != null && playlist.size() > 0) {
            playlistIndex++;
            if (playlistIndex > playlist.size() - 1)
                playlistIndex = 0;
            item = getVideoItem(playlistIndex);
            if (item != null && item.getId() != -1)
                break;
        }
        return item;
    }

    /**
     * Mirror of nextItem going backward: from index 0 with size 3 it moves to index 2, skipping
     * the same entries.
     */
    private static VideoItem previousItem() {
        VideoItem item = null;
        while (playlist != null && playlist.size() > 0) {
            playlistIndex--;
            if (playlistIndex < 0)
                playlistIndex = playlist.size() - 1;
            item = getVideoItem(playlistIndex);
            if (item != null && item.getId() != -1)
                break;
        }
        return item;
    }

    /**
     * Binds a fresh player to the current surface holder, so the overlay must already exist. The
     * black background covers the surface until startPlayback makes it transparent.
     */
    private void createPlayer() {
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
        setupEqualizer(mediaPlayer);
    }

    /**
     * Hides both the full-screen and floating control bars at once.
     */
    public final void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        titleFloatLayout.setVisibility(View.GONE);
        bottomFloatLayout.setVisibility(View.GONE);
    }

    /**
     * Sizes the SurfaceView inside the overlay from the player's width-to-height ratio.
     * Full-screen and floating sizes come from different OrientationUtil helpers; the player must
     * be prepared.
     */
    public final void updateVideoSize(boolean fullScreen) {
        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
        int[] videoSize;
        if (fullScreen) {
            videoSize = OrientationUtil.getFullVideoSize(appContext, (float) this.mediaPlayer.getVideoWidth() / (float) this.mediaPlayer.getVideoHeight());
        } else {
            videoSize = OrientationUtil.getFloatVideoSize(appContext, (float) this.mediaPlayer.getVideoWidth() / (float) this.mediaPlayer.getVideoHeight());
        }
        surfaceParams.width = videoSize[0];
        surfaceParams.height = videoSize[1];
        surfaceView.setLayoutParams(surfaceParams);
    }

    /**
     * True only while a player exists, is playing, and the current item's path string equals path
     * exactly.
     */
    public final boolean isPlayingPath(String path) {
        if (mediaPlayer != null) {
            LogUtil.debug("VideoPlayService", "isPlaying\u951b\ufffd" + mediaPlayer.isPlaying());
            if (mediaPlayer != null && mediaPlayer.isPlaying() && currentItem != null) {
                LogUtil.debug("VideoPlayService", "isPlaying\u951b\ufffd1");
                if (currentItem.getPath().equals(path)) {
                    LogUtil.debug("VideoPlayService", "isPlaying\u951b\ufffd2");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Resets the player onto the current item, sizes views, seeks, starts and arms the progress
     * loop and listeners. Any exception removes the overlay and player and shows an error toast.
     * With no current item it only ensures a player exists.
     */
    public final void startPlayback() {
        if (mediaPlayer == null)
            createPlayer();
        Log.i("jdoe-kill", "start");
        FileInputStream fis = null;
        if (currentItem != null) {
            titleView.setText(currentItem.getTitle() != null ? currentItem.getTitle() : "unknown");
            mediaPlayer.reset();
            try {
                String playPath = currentItem.getPath();
                File file = new File(playPath);
                // The file is opened here and its descriptor handed to the player. The player
                // holds its own reference once setDataSource returns, so closing the stream in
                // finally does not stop playback.
                fis = new FileInputStream(file);
                fis.getFD();
                mediaPlayer.setDataSource(fis.getFD());
                // The play time is recorded and listeners are notified before prepare, so this
                // happens even if prepare then fails.
                if (playMode != 2) {
                    PlayHistory.getInstance().updatePlayTime(currentItem.getId(), System.currentTimeMillis());
                    ListenerRegistry.getInstance().notifyListeners();
                }
                mediaPlayer.prepare();
                updateVideoSize(isFullScreen);

                showControls(isFullScreen);
                updateLockIcon(!OrientationUtil.isLandscape(appContext));
                // The offset is applied once and zeroed, so later item changes start from the
                // beginning.
                mediaPlayer.seekTo(seekPosition);
                seekPosition = 0;
                mediaPlayer.start();
                surfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));
                isStopped = false;
                // Item durations are in milliseconds and the formatter takes seconds: 125000 ms
                // becomes 125.
                endTimeView.setText(TimeFormatter.formatTime(currentItem.getDuration() / 1000));
                // Removing before posting keeps a single progress loop even when playback
                // restarts.
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.post(progressRunnable);
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
                updatePlayIcons();
            } catch (Exception ex) {
                ex.printStackTrace();
                closeWindow();
                progressHandler.removeCallbacks(progressRunnable);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                Toast.makeText(appContext, getResources().getString(R.string.video_error), Toast.LENGTH_SHORT).show();

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Resizes the overlay for the requested mode after a mode switch, item change or rotation; it
     * only refreshes the play icons when the player, view or item is missing.
     */
    public final void updateFloatLayout(boolean fullScreen) {
        updatePlayIcons();
        if (mediaPlayer != null && floatView != null && currentItem != null) {
            if (fullScreen) {
                showControls(true);
                layoutParams.width = ScreenUtil.getScreenWidth(appContext);
                // Full-screen height leaves out the status bar so the window sits below it.
                layoutParams.height = ScreenUtil.getScreenHeight(appContext) - OrientationUtil.getStatusBarHeight(appContext);
                windowManager.updateViewLayout(floatView, layoutParams);
                updateVideoSize(true);
            } else {
                showControls(false);
                float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
                int[] videoSize = OrientationUtil.getFloatVideoSize(appContext, videoRatio);
                // A wider-than-tall float size is used as is. Otherwise the width is two thirds of
                // the shorter screen side: on a 1080x1920 screen that is 720 px, with the
                // utility's height.
                if (videoSize[0] > videoSize[1]) {
                    layoutParams.width = videoSize[0];
                    layoutParams.height = videoSize[1];
                } else {
                    float screenWidth = ScreenUtil.getScreenWidth(appContext);
                    float screenHeight = ScreenUtil.getScreenHeight(appContext);
                    layoutParams.width = (int) ((screenWidth > screenHeight ? screenHeight : screenWidth) * 2 / 3);
                    layoutParams.height = videoSize[1];
                }
                windowManager.updateViewLayout(floatView, layoutParams);
                updateVideoSize(false);
            }
        }
    }

    /**
     * Writes the current frame as a PNG under DCIM/Screenshots in external storage, named from the
     * local time in the pattern below. Each directory level is created only if missing. Nothing is
     * written when captureFrame returns null, for example in the first percent of the video.
     * currentItem must be non-null.
     */
    public final void captureScreenshot() {
        String screenshotPath = Environment.getExternalStorageDirectory().toString();
        File screenshotDir = new File(screenshotPath + "/DCIM");
        if (!screenshotDir.exists())
            screenshotDir.mkdir();
        screenshotDir = new File(screenshotDir.getPath() + "/Screenshots");
        if (!screenshotDir.exists())
            screenshotDir.mkdir();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        screenshotPath = screenshotDir.getPath().toString() + "/" + formatter.format(new Date()) + ".png";
        Bitmap bitmap = captureFrame(currentItem.getPath(), mediaPlayer);

        if (bitmap != null) {
            System.out.println("bitmap got!");
            try {
                FileOutputStream fos = new FileOutputStream(screenshotPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                String savedText = getApplicationContext().getResources().getString(R.string.video_save_to);
                Toast.makeText(appContext, savedText + screenshotPath, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("bitmap is NULL!");
        }
    }

    /**
     * Exactly one pair of bars is visible: the title and bottom bars in full screen, the floating
     * pair otherwise.
     */
    public final void showControls(boolean isFullScreen) {
        if (isFullScreen) {
            bottomLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titleFloatLayout.setVisibility(View.GONE);
            bottomFloatLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            titleFloatLayout.setVisibility(View.VISIBLE);
            bottomFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the position before releasing the player, removes the overlay and stops progress
     * updates. A second call finds both fields null and only removes the callbacks again.
     */
    public final void closeWindow() {
        Log.d("jdoe-kill", "closeWindow");
        if (mediaPlayer != null) {
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Rebuilds the overlay in the current mode. Setting seekPosition after createFloatView still
     * reaches playback, because startPlayback runs only once the new surface is created.
     */
    public final void restart() {
        Log.i("jdoe-kill", "reStart");
        VideoPlayService.instance.createFloatView(isFullScreen ? false : true);
        seekPosition = savedPosition;
    }

    /**
     * Shows the stop icon while playing and the play icon otherwise, on both control sets; does
     * nothing without a player.
     */
    public final void updatePlayIcons() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.video_stop_selector));
                this.floatPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.video_stop_selector));
            } else {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.video_play_selector));
                floatPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.video_play_selector));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                closeWindow();
                break;
            // The popup is half the screen width in landscape and two thirds in portrait:
            // 1920x1080 gives 960 px, 1080x1920 gives 720 px. Its height matches the overlay.
            case R.id.title_list:
                controlsTimeout = 6;
                int width = ScreenUtil.getScreenWidth(appContext);
                Context context = appContext;
                int height = ScreenUtil.getScreenHeight(context);
                if (width > height)
                    width = ScreenUtil.getScreenWidth(appContext) / 2;
                else
                    width = ScreenUtil.getScreenWidth(appContext) * 2 / 3;
                this.playlistPopup = new PlaylistPopup((Context) appContext, width, floatView.getHeight(), currentItem, false);
                this.playlistPopup.show(view);
                break;
            case R.id.title_capture:
                controlsTimeout = 6;
                // Capture is handed to captureHandler as message 0 rather than run here.
                captureHandler.sendEmptyMessage(0);

                break;
            case R.id.bottom_previous:
                // Controls are hidden before the switch. A player closed earlier is recreated
                // before resizing and playing.
                controlsTimeout = 0;
                hideControls();
                if ((currentItem = previousItem()) != null) {
                    if (mediaPlayer == null)
                        createPlayer();
                    updateFloatLayout(isFullScreen);
                    startPlayback();
                }
                break;
            case R.id.bottom_next:
                if ((currentItem = nextItem()) != null) {
                    if (mediaPlayer == null)
                        createPlayer();
                    updateFloatLayout(isFullScreen);
                    startPlayback();
                }
                controlsTimeout = 0;
                hideControls();
                break;
            case R.id.bottom_play:
                controlsTimeout = 6;
                // This assumes a live player. Starting again also clears the background that
                // covered the surface.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    surfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mediaPlayer.start();
                }
                updatePlayIcons();
                break;
            case R.id.bottom_float:
                // Leaving full screen also unlocks orientation so the floating window follows the
                // sensor.
                isFullScreen = false;
                isLocked = false;
                updateOrientation();
                if (mediaPlayer == null)
                    createPlayer();
                updateFloatLayout(false);
                break;
            case R.id.bottom_lock:
                controlsTimeout = 6;
                // Toggling re-applies orientation at once and refreshes the icon for the current
                // side.
                isLocked = !isLocked;
                updateOrientation();
                updateLockIcon(!OrientationUtil.isLandscape(appContext));
                break;
            case R.id.bottom_float_play:
                controlsTimeout = 6;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    surfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mediaPlayer.start();
                }
                updatePlayIcons();
                break;
            case R.id.bottom_float_next:
                controlsTimeout = 6;
                if ((currentItem = nextItem()) != null) {
                    if (mediaPlayer == null)
                        createPlayer();
                    updateFloatLayout(isFullScreen);
                    startPlayback();
                }
                break;
            case R.id.bottom_float_previous:
                controlsTimeout = 6;
                if ((currentItem = previousItem()) != null) {
                    if (mediaPlayer == null)
                        createPlayer();
                    updateFloatLayout(isFullScreen);
                    startPlayback();
                }
                break;
            case R.id.title_float_close:
                controlsTimeout = 6;
                closeWindow();
                break;
            case R.id.title_float_full:
                final ActivityManager am = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
                final List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                boolean isAppRunning = false;
                // isAppRunning ends up true only when a task is listed and its top activity
                // belongs to another package; the value is only logged.
                if (taskList.isEmpty() || taskList.get(0).topActivity.getPackageName().equals(appContext.getPackageName())) {
                    isAppRunning = false;
                } else {
                    isAppRunning = true;
                }
                Log.i("jdoe-float", new Boolean(isAppRunning).toString());

                loadingBar.setVisibility(View.VISIBLE);
                // The position is read before stopping so the activity can resume from the same
                // point in the same playlist.
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                VideoPlayActivity.startPlayback(playlist, playlistIndex, playMode, currentPosition);
                Intent localIntent = new Intent(VideoPlayService.appContext, VideoPlayActivity.class);
                // A new-task flag is needed to start an activity from a service context; the
                // activity is kept out of the recents list.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                VideoPlayService.appContext.startActivity(localIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.i("jdoe-ConfigurationChanged", "1");
        updateFloatLayout(isFullScreen);
        updateLockIcon(!OrientationUtil.isLandscape(appContext));
        if (playlistPopup != null && playlistPopup.isShowing())
            playlistPopup.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("jdoe-kill", "onDestroy");
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }

        closeWindow();
        playbackController = null;
        EqualizerManager.getInstance().release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        setupEqualizer(mediaPlayer);
        surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
        startPlayback();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
