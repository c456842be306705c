/*
 * Plays a single video from a static playlist on a SurfaceView, with overlay controls for play and
 * pause, next and previous, a cycle of scale modes, an orientation lock, screenshots, a playlist
 * popup and handing playback off to VideoPlayService. The static startPlayback records the list,
 * index, type and start position before the activity opens. onCreate then binds the views and
 * registers the surface callback. surfaceCreated builds the MediaPlayer and calls prepareAndPlay,
 * which opens the file and calls prepareAsync. onPrepared sizes the surface, seeks to
 * startPosition, starts if wasPlaying is set and begins the progress task. onPause saves the
 * position and playing flag, and onStop releases the player, so the next surfaceCreated rebuilds
 * it and resumes from the saved state.
 */
package com.zenlavex.lite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.activity.dialog.ErrorDialog;
import com.zenlavex.lite.activity.dialog.PermissionDialog;
import com.zenlavex.lite.model.VideoItem;
import com.zenlavex.lite.mode.ListenerRegistry;
import com.zenlavex.lite.mode.data.PlayHistory;
import com.zenlavex.lite.mode.data.PlaybackController;
import com.zenlavex.lite.service.VideoPlayService;
import com.zenlavex.lite.ui.MediaCatalog;
import com.zenlavex.lite.ui.PlaylistPopup;
import com.zenlavex.lite.util.HintHelper;
import com.zenlavex.lite.util.OrientationUtil;
import com.zenlavex.lite.util.PermissionUtil;
import com.zenlavex.lite.util.TimeFormatter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import video.player.hd.videoplayer.R;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Set in onCreate from the screen diagonal in inches, true below 6.5 inches.
     */
    public static boolean isSmallScreen = false;
    /**
     * When this is 2, prepareAndPlay does not record play time in PlayHistory; every other value
     * records it.
     */
    public static int playType;
    /**
     * Toggled by the lock button and reset to false in each onCreate; while true,
     * updateOrientation keeps the screen in its current landscape or portrait family.
     */
    public static boolean isLocked;
    /**
     * The video being played, replaced by nextVideo or previousVideo; onPrepared reads its title
     * and duration.
     */
    static VideoItem currentVideo;
    /**
     * Position in milliseconds that onPrepared seeks to; set by startPlayback, by onPause, and set
     * to 0 by playVideo.
     */
    static int startPosition;
    /**
     * Index into playList, moved with wraparound by nextVideo and previousVideo.
     */
    private static int playIndex;
    static int unusedIndex;
    /**
     * Assigned in onCreate and returned by getInstance; other handlers use it to reach this
     * activity.
     */
    static VideoPlayActivity instance;
    /**
     * Raw list whose entries are cast to VideoItem in getVideoAt.
     */
    private static ArrayList playList;
    float touchX;
    float touchY;
    /**
     * Maximum index of the music stream volume, read once in onCreate.
     */
    int maxVolume;
    Context activityContext;
    RelativeLayout hintLayout;
    RelativeLayout titleLayout;
    RelativeLayout bottomLayout;
    TextView startTimeText;
    SeekBar seekBar;
    ImageView lockButton;
    /**
     * Set to 6 by most control taps and to 0 by next and previous; handler classes read it.
     */
    int controlsCountdown = 6;
    LinearLayout scaleLayout;
    AudioManager audioManager;
    MediaCatalog mediaCatalog;
    public MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private TextView endTimeText;
    private ImageView titleBackButton;
    private ImageView titleCaptureButton;
    private ImageView titleListButton;
    private TextView scaleText;
    private RelativeLayout contentLayout;
    private boolean wasPlaying;
    private LinearLayout bottomFloatLayout;
    private LinearLayout bottomPlayLayout;
    private LinearLayout bottomNextLayout;
    private LinearLayout bottomPreviousLayout;
    private LinearLayout bottomScaleLayout;
    private ImageView scaleIcon;
    private ImageView floatButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private TextView titleText;
    /**
     * Value from 0 to 6 that selects a case in computeVideoSize and an entry in scaleIcons; the
     * scale button cycles it and onCreate resets it to 0.
     */
    private int scaleMode;
    private boolean isStarted = false;
    private PlaybackController playbackManager;
    /**
     * Order matches scaleMode: best fit, fit width, fit height, fill, 4:3, 16:9, centered.
     */
    private int[] scaleIcons = {
            R.drawable.scale_best_selector,
            R.drawable.scale_horizontal_selector,
            R.drawable.scale_vertical_selector,
            R.drawable.scale_fill_selector,
            R.drawable.scale_43_selector,
            R.drawable.scale_169_selector,
            R.drawable.scale_center_selector};
    /**
     * Runs scaleHideTask 2000 ms after the most recent scale change.
     */
    private Handler scaleHandler = new Handler();
    /**
     * 缩放大小比例消失任务
     */
    private Runnable scaleHideTask = new ScaleHideTask(this);
    /**
     * onPrepared removes pending progressTask posts before posting a new one, so only one update
     * chain runs; a failed prepare removes it too.
     */
    public Handler progressHandler = new Handler();
    /**
     * 更新进度条任务
     */
    public Runnable progressTask = new ProgressTask(this);
    /**
     * The capture button sends message 0 here; the handler gets this activity.
     */
    private Handler controlsHandler = new ControlsHandler(this);
    /**
     * surfaceCreated posts surfaceTask here 1000 ms after each surface creation.
     */
    public Handler surfaceHandler = new Handler();
    public Runnable surfaceTask = new SurfaceTask(this);
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
     */
    private long lastBackPressTime = 0L;
    /**
     * Held so onConfigurationChanged can dismiss a popup that was sized for the old screen.
     */
    private PlaylistPopup videoListDialog;

    /**
     * Grabs the frame at the player's current position from the file at videoFilePath, or returns
     * null. Progress is computed as a percentage and truncated, so a frame is taken only from 1%
     * onward. For example, 500 ms into a 120000 ms video gives 0.41, which truncates to 0 and
     * returns null. At 3000 ms the value is 2.5, so it asks for the sync frame nearest 3000000 µs.
     */
    private static Bitmap captureFrame(String videoFilePath, MediaPlayer mediaPlayer) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//retriever.METADATA_KEY_DURATION表示视频时长
            // Long.parseLong throws NumberFormatException when duration metadata is missing; the
            // IllegalArgumentException catch handles it, so such files yield no frame.
            Long.parseLong(duration);
            float scale = mediaPlayer.getCurrentPosition();
            scale = scale / mediaPlayer.getDuration();
            scale = scale * 100;
            if ((long) scale > 0) {
                // getFrameAtTime takes microseconds, hence the millisecond position times 1000;
                // OPTION_CLOSEST_SYNC returns the nearest key frame, which can differ slightly
                // from the shown frame.
                bitmap = retriever.getFrameAtTime((long) mediaPlayer.getCurrentPosition() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs on every path so the native retriever is freed even after an
                // exception; errors from release are ignored.
                retriever.release();//释放
            } catch (RuntimeException e) {
            }
        }
        return bitmap;
    }

    /**
     * Each MediaPlayer has its own audio session, so the shared equalizer is released from the old
     * session and attached to this one whenever a player is created.
     */
    private void setupEqualizer(MediaPlayer player) {
        com.zenlavex.lite.mode.equalizer.EqualizerManager.getInstance().release();
        com.zenlavex.lite.mode.equalizer.EqualizerManager.getInstance().attach(activityContext, player.getAudioSessionId());
        com.zenlavex.lite.mode.equalizer.EqualizerManager.getInstance().setEnabled(true, false);
    }

    /**
     * Must run before the activity starts, because onCreate and the surface callbacks read these
     * statics. getVideoAt throws if index is outside the list.
     */
    public static void startPlayback(ArrayList list, int index, int type, int position) {
        startPosition = position;
        playType = type;
        playList = list;
        playIndex = index;
        currentVideo = getVideoAt(index);
    }

    /**
     * Shows the lock drawable when isLocked is set and the unlock drawable otherwise; does nothing
     * before lockButton is bound.
     */
    private void updateLockIcon(boolean changeState) {
        if (lockButton != null) {
            if (changeState) {
                if (isLocked) {
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_lock_selector));
                } else {
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_unlock_selector));
                }
            } else {
                if (isLocked) {
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_lock_selector));
                } else {
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.video_portrait_unlock_selector));
                }
            }
        }
    }

    /**
     * Returns {width, height} in pixels for the surface under the given mode. For example, a
     * 1920x1080 video on a 1080x2340 portrait screen gives 1080x607 in mode 1 (1080 / 1.777) and
     * 4160x2340 in mode 2. Mode 6 gives 960x540, half size, because that fits the screen. A mode
     * outside 0 to 6 returns null.
     */
    private int[] computeVideoSize(int scaleMode, int videoWidth, int videoHeight) {

        int[] videoSize = null;
        float videoAspect = videoWidth / (float) videoHeight;

        switch (scaleMode) {
            case 0:
                // 最合适大小
                videoSize = OrientationUtil.getBestFitSize(activityContext, videoAspect);
                break;

            case 1:

                // 适应屏幕宽度
                int screenWidth = ScreenUtil.getScreenWidth(activityContext);
                videoSize = new int[]{screenWidth,
                        (int) (screenWidth / videoAspect)};
                break;

            case 2:

                // 适应屏幕高度
                int screenHeight = ScreenUtil.getScreenHeight(activityContext);
                videoSize = new int[]{
                        (int) (screenHeight * videoAspect), screenHeight};
                break;

            case 3:

                // 充满屏幕
                videoSize = new int[]{ScreenUtil.getScreenWidth(activityContext),
                        ScreenUtil.getScreenHeight(activityContext)};
                break;

            case 4:

                // 4:3显示
                screenWidth = ScreenUtil.getScreenWidth(activityContext);
                // 1.3333334f is 4/3 as a float, so the height is the screen width divided by 4/3.
                videoSize = new int[]{screenWidth, (int) (screenWidth / 1.3333334f)};
                break;

            case 5:

                // 16:9显示
                screenWidth = ScreenUtil.getScreenWidth(activityContext);
                // 1.7777778f is 16/9 as a float; for a 1080 px width this gives 607 px.
                videoSize = new int[]{screenWidth, (int) (screenWidth / 1.7777778f)};
                break;

            case 6:

                //视频宽高作为比例尺寸大小
                int wPadding = ScreenUtil.getScreenWidth(activityContext);
                int hPadding = ScreenUtil.getScreenHeight(activityContext);

                //宽高比例
                videoAspect = (float) videoWidth / (float) videoHeight;
                double scale = 0.5;
                int currentVideoWidth = (int) (videoWidth * scale);
                int currentVideoHeight = (int) (videoHeight * scale);
                // If the half-size video overflows either screen axis, a wider-than-tall video
                // takes the full screen width; otherwise its width comes from the screen height
                // times the aspect. The height is always derived from the width, so the aspect is
                // kept.
                if (currentVideoWidth > wPadding || currentVideoHeight > hPadding) {
                    if (currentVideoWidth > currentVideoHeight) {
                        currentVideoWidth = wPadding;
                    } else {
                        currentVideoWidth = (int) (hPadding * videoAspect);
                    }
                }
                videoSize = new int[]{currentVideoWidth, (int) (currentVideoWidth / videoAspect)};

                break;
        }

        return videoSize;
    }

    /**
     * Throws if playList is null or index is out of range.
     */
    static VideoItem getVideoAt(int index) {
        return (VideoItem) playList.get(index);
    }

    public static VideoPlayActivity getInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    /**
     * Steps playIndex forward with wraparound until it finds an entry that is non-null and whose
     * id is not -1, and returns it. For example, with size 3 and index 2, it checks index 0 next.
     * Returns null when the list is null or empty.
     */
    static VideoItem nextVideo() {
        VideoItem nextVideo;
        while (playList != null && playList.size() > 0) {
            if (++playIndex > playList.size() - 1) {
                playIndex = 0;
            }
            nextVideo = getVideoAt(playIndex);
            if (nextVideo != null && nextVideo.getId() != -1) {
                return nextVideo;
            }
        }
        nextVideo = null;
        return nextVideo;
    }

    /**
     * Mirror of nextVideo that steps backward, wrapping from index 0 to size - 1.
     */
    private static VideoItem previousVideo() {
        VideoItem previousVideo;
        while (playList != null && playList.size() > 0) {
            if (--playIndex < 0) {
                playIndex = playList.size() - 1;
            }
            previousVideo = getVideoAt(playIndex);
            if (previousVideo != null && previousVideo.getId() != -1) {
                return previousVideo;
            }
        }
        previousVideo = null;
        return previousVideo;
    }

    /**
     * When locked, requests sensor landscape or sensor portrait to match the current orientation,
     * so the device can flip 180 degrees but not rotate between the two. When unlocked, it follows
     * the sensor freely.
     */
    private void updateOrientation() {
        WindowManager.LayoutParams attrs = instance
                .getWindow().getAttributes();
        if (isLocked) {

            if (OrientationUtil.isLandscape(activityContext)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Opens currentVideo's file and starts asynchronous preparation; onPrepared continues from
     * there. A player is created here only when none exists and the surface is still being
     * created; otherwise the one built in surfaceCreated is reused.
     */
    public final void prepareAndPlay() {
        if (mediaPlayer == null && surfaceHolder.isCreating()) {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            setupEqualizer(mediaPlayer);
            surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        Log.i("marlow-kill", "start");
        // With no current video nothing is prepared, and the surface stays black.
        if (currentVideo != null) {
            titleText.setText(currentVideo.getTitle() != null ? currentVideo.getTitle() : "unknown");
            // reset returns the player to the idle state, so setDataSource is allowed even if it
            // held a source before.
            mediaPlayer.reset();
            FileInputStream inputStream = null;
            try {
                String path = currentVideo.getPath();
                File file = new File(path);
                inputStream = new FileInputStream(file);
                FileDescriptor fileDescriptor = inputStream.getFD();
                // The file is passed as a descriptor from a FileInputStream; MediaPlayer lets the
                // caller close the descriptor after setDataSource returns, which the finally block
                // does.
                mediaPlayer.setDataSource(inputStream.getFD());
                // Records the current time as this video's last play time and notifies registered
                // listeners so lists can refresh.
                if (playType != 2) {
                    PlayHistory.getInstance().updatePlayTime(currentVideo.getId(), System.currentTimeMillis());
                    ListenerRegistry.getInstance().notifyChanged();
                }
                mediaPlayer.setOnPreparedListener(this);
                // Returns at once; onPrepared runs once decoding is ready. The completion and
                // error listeners, set right after, only matter once playback has begun.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                mediaPlayer.setOnErrorListener(new ErrorListener(this));
            } catch (Exception e) {
                Log.i("marlow-error", e.toString());
                e.printStackTrace();
                progressHandler.removeCallbacks(progressTask);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                new ErrorDialog(instance).show();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Switches the existing player to a new file by path. It relies on the onPrepared listener set
     * in prepareAndPlay and on startPosition being 0, so the new video starts from the beginning.
     * Callers must ensure mediaPlayer is non-null. An IOException is only printed, which leaves
     * the player idle.
     */
    public final void playVideo(String path) {
        mediaPlayer.pause();
        mediaPlayer.stop();
        mediaPlayer.reset();
        startPosition = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies computeVideoSize for the current scaleMode to the surface; the layout params are
     * cast to LinearLayout.LayoutParams, so the surface's parent must be a LinearLayout.
     */
    public final void updateVideoSize() {
        if (mediaPlayer != null && surfaceView != null) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) surfaceView
                            .getLayoutParams();
            int[] videoSize = computeVideoSize(scaleMode,
                    mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight());

            params.width = videoSize[0];
            params.height = videoSize[1];
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * 更新播放按钮
     */
    public final void updatePlayButton() {
        // Shows the stop drawable while playing and the play drawable otherwise, so call it after
        // each start or pause.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.video_stop_selector));
            } else {
                playButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.video_play_selector));
            }
        }
    }

    /**
     * Saves the current frame as a PNG named by local time (yyyy-MM-dd_HH-mm-ss) under
     * DCIM/Screenshots in external storage and toasts the saved path. Nothing is written when
     * captureFrame returns null, for example in the first 1% of the video.
     */
    public final void captureScreenshot() {
        String screenshotPath = Environment.getExternalStorageDirectory().toString();
        File screenshotsFile = new File(screenshotPath + "/DCIM");
        if (!screenshotsFile.exists()) {
            // mkdir creates only one level, so DCIM is made before Screenshots to give it a
            // parent.
            screenshotsFile.mkdir();
        }
        File screenshotFolder = new File(screenshotsFile.getPath() + "/Screenshots");
        if (!screenshotFolder.exists()) {
            screenshotFolder.mkdir();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        screenshotPath = screenshotFolder.getPath().toString() + "/" + dateFormat.format(new Date()) + ".png";

        Bitmap bitmap = captureFrame(currentVideo.getPath(), mediaPlayer);
        if (bitmap != null) {
            System.out.println("bitmap got!");
            try {
                FileOutputStream frameOutputStream = new FileOutputStream(screenshotPath);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, frameOutputStream);
                String originalHintMessage = getApplicationContext().getResources().getString(R.string.video_save_to);
                Toast.makeText(activityContext, originalHintMessage + screenshotPath, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("bitmap is NULL!");
        }
    }

    public final void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
    }

    public final void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True if any one of the three control views is visible, so a content tap hides them all.
     */
    public final boolean areControlsVisible() {
        return bottomLayout.getVisibility() == View.VISIBLE ||
                titleLayout.getVisibility() == View.VISIBLE ||
                lockButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast a
        // second time, restarting the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.video_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Opens the main activity before finishing this one.
            AndroidUtil.start(this, ActivityMain.class);
            AndroidUtil.end(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The screenshot work is delegated to controlsHandler with message 0 rather than done
            // in this click handler.
            case R.id.title_capture:
                controlsCountdown = 6;
                controlsHandler.sendEmptyMessage(0);
                break;

            case R.id.title_list:
                controlsCountdown = 6;
                // The popup width is half the screen width in landscape and two-thirds in
                // portrait. For example, a 2340x1080 screen gives 1170 and a 1080x2340 screen
                // gives 720.
                int dialogLength = ScreenUtil.getScreenWidth(activityContext) >
                        ScreenUtil.getScreenHeight(activityContext) ? ScreenUtil.getScreenWidth(activityContext) / 2 :
                        ScreenUtil.getScreenWidth(activityContext) * 2 / 3;
                videoListDialog = new PlaylistPopup(activityContext, dialogLength, ScreenUtil.getScreenHeight(activityContext), currentVideo, true);
                videoListDialog.show(v);

                break;

            case R.id.title_back:
                AndroidUtil.start(this, ActivityMain.class);
                AndroidUtil.end(this);
                break;

            // Flips the lock, reapplies the requested orientation, then refreshes the icon.
            case R.id.bottom_lock:
                controlsCountdown = 6;
                isLocked = !isLocked;
                updateOrientation();
                updateLockIcon(!OrientationUtil.isLandscape(activityContext));
                break;

            // Hands playback to VideoPlayService. It releases the equalizer, pauses, copies the
            // list, index, type and current position, and then checks permission. Without
            // permission the video stays paused in this activity: a WelcomeActivity context gets a
            // toast, and any other context gets PermissionDialog.
            case R.id.bottom_float_layout:
                com.zenlavex.lite.mode.equalizer.EqualizerManager.getInstance().release();
                mediaPlayer.pause();
                updatePlayButton();
                Context paramContext = activityContext;
                VideoPlayActivity videoPlayer = instance;
                ArrayList videoList = playList;
                int index = playIndex;
                int playPlaylistName = playType;
                int position = mediaPlayer.getCurrentPosition();

                Activity activity = null;
                try {
                    // activityContext is assigned this in onCreate, so the cast yields this
                    // activity.
                    activity = (Activity)paramContext;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (activity != null && activity instanceof WelcomeActivity) {
                        if (!PermissionUtil.hasPermission(paramContext)) {
                            Toast.makeText(
                                    paramContext,
                                    paramContext.getResources()
                                            .getString(R.string.video_permissions),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (!PermissionUtil.hasPermission(paramContext)) {
                        (new PermissionDialog(paramContext)).show();
                        return;
                    }

                    Log.i("marlow-kill", "startVideo");
                    // The position is in milliseconds from getCurrentPosition, so the service can
                    // resume where this activity paused.
                    VideoPlayService.startPlayback(videoList, index, playPlaylistName, position);
                    paramContext.startService(new Intent(paramContext,
                            VideoPlayService.class));
                    if (videoPlayer != null) {
                        // Finishing runs onStop and onDestroy, which release this activity's
                        // player.
                        AndroidUtil.end(videoPlayer);
                    }

                }
                break;

            case R.id.bottom_play_layout:
                controlsCountdown = 6;
                // Pausing also asks AdManager to show an ad on this activity.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    VideoPlayActivity activityInstance = instance;
                    com.prisario.adv.AdManager.getInstance().showAd(activityInstance);
                } else {
                    // The surface background is black until playback starts; clearing it lets the
                    // video frames show through.
                    surfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mediaPlayer.start();
                }
                updatePlayButton();
                break;

            case R.id.bottom_next_layout:
                // Advances with wraparound and switches the player to the new file;
                // controlsCountdown is set to 0 and the controls are hidden.
                currentVideo = nextVideo();
                if (currentVideo == null || currentVideo.getPath() == null) {
                    Log.i("marlow-resetvideo", "null");
                } else {
                    Log.i("marlow-resetvideo", currentVideo.getPath());
                }
                if (currentVideo != null && currentVideo.getId() != -1 && mediaPlayer != null) {
                    playVideo(currentVideo.getPath());
                }
                controlsCountdown = 0;
                hideControls();
                break;

            case R.id.bottom_previous_layout:
                controlsCountdown = 0;
                // Steps back with wraparound; unlike next, it leaves the controls as they are.
                currentVideo = previousVideo();
                if (currentVideo != null && mediaPlayer != null) {
                    playVideo(currentVideo.getPath());
                }
                break;

            case R.id.content:
                // A tap on the video area toggles the controls and restarts the countdown when
                // showing them.
                if (areControlsVisible()) {
                    hideControls();
                } else {
                    controlsCountdown = 6;
                    showControls();
                }
                break;

            case R.id.bottom_scale_layout:
                controlsCountdown = 6;
                // Cycles 0 through 6, so a tap at mode 6 wraps to 0.
                scaleMode++;
                if (scaleMode > 6) {
                    scaleMode = 0;
                }

                // Same resize as updateVideoSize, using the new mode.
                if (mediaPlayer != null && surfaceView != null) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
                    int[] videoSize = computeVideoSize(scaleMode,
                            mediaPlayer.getVideoWidth(),
                            mediaPlayer.getVideoHeight());

                    params.width = videoSize[0];
                    params.height = videoSize[1];
                    surfaceView.setLayoutParams(params);
                }

                // Cancelling the pending hide keeps the label up for 2000 ms after the last of
                // several quick taps.
                scaleHandler.removeCallbacks(scaleHideTask);
                scaleLayout.setVisibility(View.VISIBLE);
                switch (scaleMode) {
                    case 0:
                        // 最合适大小
                        scaleText.setText(getString(R.string.best_fit));
                        scaleIcon.setImageResource(scaleIcons[0]);
                        break;

                    case 1:
                        // 充满屏幕宽度
                        scaleText.setText(getString(R.string.fit_horizontal));
                        scaleIcon.setImageResource(scaleIcons[1]);
                        break;

                    case 2:
                        // 充满屏幕高度
                        scaleText.setText(getString(R.string.fit_vertical));
                        scaleIcon.setImageResource(scaleIcons[2]);
                        break;

                    case 3:
                        // 充满屏幕
                        scaleText.setText(getString(R.string.fill));
                        scaleIcon.setImageResource(scaleIcons[3]);
                        break;

                    case 4:
                        // 4:3
                        scaleText.setText("4 : 3");
                        scaleIcon.setImageResource(scaleIcons[4]);
                        break;

                    case 5:
                        //16:9
                        scaleText.setText("16 : 9");
                        scaleIcon.setImageResource(scaleIcons[5]);
                        break;

                    case 6:
                        //other
                        scaleText.setText(getString(R.string.center));
                        scaleIcon.setImageResource(scaleIcons[6]);
                        break;

                    default:
                        break;
                }

                scaleHandler.postDelayed(scaleHideTask, 2000L);
                break;

            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateVideoSize();
        updateLockIcon(!OrientationUtil.isLandscape(activityContext));
        /**
         * 屏幕发生变化的时候，列表弹窗要Dismiss
         */
        if (videoListDialog != null && videoListDialog.isShowing()) {
            videoListDialog.dismiss();
        }
    }

    /**
     * wasPlaying starts true so the first onPrepared starts playback on its own. For example, a
     * 1080x2340 px screen at 400 dpi on both axes gives 2.7 and 5.85 inches; sqrt(7.29 + 34.22) is
     * about 6.44, so isSmallScreen is true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wasPlaying = true;
        scaleMode = 0;
        playbackManager = new PlaybackController((MyApplication) getApplication());
        playbackManager.init();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        isSmallScreen = screenInches < 6.5d;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_play_activity);
        // Stops any playback held by the service before this activity creates its own player.
        if (VideoPlayService.getInstance() != null) {
            VideoPlayService.getInstance().stopPlayback();
        }
        Log.i("marlow-create", "onCreate");
        activityContext = this;
        instance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Each new activity starts unlocked, with orientation following the sensor.
        isLocked = false;
        updateOrientation();
        // Setup surface view
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback leads to surfaceCreated, which creates and prepares the player;
        // nothing plays before then.
        surfaceHolder.addCallback(this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(new TitleClickListener(this));
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(new BottomClickListener(this));

        titleCaptureButton = (ImageView) findViewById(R.id.title_capture);
        titleListButton = (ImageView) findViewById(R.id.title_list);
        titleBackButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_name);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeText = (TextView) findViewById(R.id.end_time);
        contentLayout = (RelativeLayout) findViewById(R.id.content);

        scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
        scaleText = (TextView) findViewById(R.id.scale_text);

        seekBar = (SeekBar) findViewById(R.id.bottom_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        lockButton = (ImageView) findViewById(R.id.bottom_lock);
        floatButton = (ImageView) findViewById(R.id.bottom_float);
        playButton = (ImageView) findViewById(R.id.bottom_play);
        nextButton = (ImageView) findViewById(R.id.bottom_next);
        previousButton = (ImageView) findViewById(R.id.bottom_previous);
        scaleIcon = (ImageView) findViewById(R.id.bottom_scale);

        bottomFloatLayout = (LinearLayout) findViewById(R.id.bottom_float_layout);
        bottomPlayLayout = (LinearLayout) findViewById(R.id.bottom_play_layout);
        bottomNextLayout = (LinearLayout) findViewById(R.id.bottom_next_layout);
        bottomPreviousLayout = (LinearLayout) findViewById(R.id.bottom_previous_layout);
        bottomScaleLayout = (LinearLayout) findViewById(R.id.bottom_scale_layout);

        titleCaptureButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleListButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        bottomFloatLayout.setOnClickListener(this);
        bottomPlayLayout.setOnClickListener(this);
        bottomNextLayout.setOnClickListener(this);
        bottomPreviousLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        bottomScaleLayout.setOnClickListener(this);

        contentLayout.setOnTouchListener(new ScreenTouchListener(this));

        hintLayout = (RelativeLayout) findViewById(R.id.cl);
        hintLayout.setOnClickListener(new HintClickListener(this));
        HintHelper helper = new HintHelper(this);
        // The hint overlay is shown once and marked as shown straight away.
        if (helper.shouldShowHint()) {
            hintLayout.setVisibility(View.VISIBLE);
            helper.markHintShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playbackManager = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mediaPlayer != null) {
            wasPlaying = mediaPlayer.isPlaying();
            startPosition = mediaPlayer.getCurrentPosition();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayButton();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {


        // Video width and height are available only now, so the surface is sized here.
        updateVideoSize();
        updateLockIcon(!OrientationUtil.isLandscape(activityContext));
        getApplication();
        titleText.setText(currentVideo.getTitle() != null ? currentVideo.getTitle() : "unknown");
        // startPosition is the value from startPlayback on first launch, the position saved in
        // onPause after returning, or 0 after playVideo switches the source.
        mediaPlayer.seekTo(startPosition);

        // Stays paused if the video was paused when the activity was left.
        if (wasPlaying) {
            mediaPlayer.start();
        }

        surfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Duration is in milliseconds; dividing by 1000 gives seconds for TimeFormatter.
        endTimeText.setText(TimeFormatter.format(currentVideo.getDuration() / 1000));
        // Removing before posting keeps a single progress update chain.
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
        updatePlayButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHandler.removeCallbacks(surfaceTask);
        surfaceHandler.postDelayed(surfaceTask, 1000L);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        setupEqualizer(mediaPlayer);
        surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
        prepareAndPlay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }
}
