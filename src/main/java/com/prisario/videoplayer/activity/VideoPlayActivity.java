/*
 * Full-screen video player that drives the shared PlayerController singleton. It hands the
 * controller a SurfaceView, reacts to its prepared, seek, error, release and sleep-timer
 * callbacks, and turns taps, seek-bar drags and volume keys into controller calls. Playback begins
 * once the surface exists: surfaceCreated prepares or resumes the source, and onPrepared restores
 * the saved position before updatePlayerInfo sizes the surface, picks the orientation and starts
 * the progress loop. Timed work runs as Runnables on one Handler and is removed before it is
 * posted again. On leaving, exitPlayer tells releasePlayer whether to release the controller or
 * only pause and detach it.
 */
package com.prisario.videoplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.entity.Video;
import com.prisario.videoplayer.service.MAudioPlayService;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.ToastUtil;

import core.app.ui.helper.AlertToast;
import core.media.common.MediaUtil;
import core.media.player.control.manager.DatabaseHelper;
import core.media.player.control.manager.FloatingWindowHelper;
import core.media.player.control.manager.PlayerController;
import core.media.player.control.manager.PlayerListener;
import core.media.player.control.manager.SleepTimerListener;
import core.media.player.control.manager.VideoFileHelper;
import core.media.player.dialog.ScreenSettingsHelper;
import core.media.player.dialog.StepChangeReceiver;
import core.media.player.popup.OptionsPopup;
import core.media.player.popup.PlaylistPopup;
import core.media.player.popup.SeekPreviewPopup;
import core.media.player.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import video.player.hd.videoplayer.R;

/**
 * Implements the surface, seek-bar, click, player and sleep-timer callbacks itself, so most
 * listeners are registered as this. Several fields are package-private, and the static helpers
 * below reach them through an explicit activity argument.
 */
public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, View.OnClickListener, PlayerListener, SleepTimerListener {
    private SurfaceView surfaceView;
    private ImageView asAudioImage;
    private FrameLayout volumeHelpLayout;
    private LinearLayout progressHelpLayout;
    private View helpView;
    private ImageView helpRewindImage;
    private ImageView helpSpeedImage;
    LinearLayout controllerLayout;
    private ImageView controllerRewindIcon;
    private ImageView controllerSpeedIcon;
    private ImageView listButton;
    ImageView volumeButton;
    private TextView titleText;
    TextView startTimeText;
    private TextView endTimeText;
    private ProgressBar loadingBar;
    ImageView playButton;
    View screenShotLayout;
    ImageView screenShotImage;
    private ImageView closeScreenShotButton;
    private LinearLayout screenShotParent;
    Bitmap screenBitmap;
    private View menuLayout;
    RatioAdapter ratioAdapter;
    private LinearLayout speedLayout;
    private LinearLayout ratioLayout;
    private LinearLayout sleepLayout;
    private TextView speedText;
    private TextView ratioText;
    private TextView sleepText;
    private TextView asAudioText;
    private TextView loopText;
    private View menuLine1;
    private View menuLine2;
    private ImageView loopImage;
    private RecyclerView ratioRecycler;
    private View sleepModeLayout;
    SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;
    private SeekBar brightnessSeekBar;
    private ImageView unlockButton;
    LinearLayout titleLayout;
    LinearLayout leftControllerLayout;
    LinearLayout rightControllerLayout;
    private LinearLayout bottomControllerLayout;
    LinearLayout bottomLayout;
    /**
     * Highest STREAM_MUSIC index, read once in onCreate; the volume menu maps its 0–100 bar onto
     * 0..maxVolume.
     */
    int maxVolume;
    AudioManager audioManager;
    /**
     * Screen size captured once in onCreate; updateVideoSize asks ScreenUtil for the size again
     * each time instead of reading these.
     */
    int screenWidth;
    int screenHeight;
    View decorView;
    private int savedVolume; // 静音前音量
    /**
     * Millisecond position taken from the launching intent under audio_position. A nonzero value
     * wins over any saved position in onPrepared and is reset to 0 there, so it applies only once.
     */
    private int audioPosition;
    /**
     * Set at the very start of onCreate so onPrepared can log how long preparation took.
     */
    private long startTime = 0;
    Handler handler = new Handler();
    /**
     * Stays true until the user moves the brightness bar, and is passed to MediaUtil.getBrightness
     * when the menu opens.
     */
    boolean brightnessDefault = true;
    /**
     * Multiplier for seekStep: each target lies (seekCount + 1) × 5000 ms from the current
     * position.
     */
    int seekCount = 0;
    boolean isCut = false;
    boolean isDisplayed = false;
    boolean isTouching = false;
    /**
     * Mirrors the last setLocked call and switches the video-area tap between animated and plain
     * show/hide.
     */
    boolean isLockedFlag = false;
    int pendingIndex = 0;
    int pendingCount = 0;
    /**
     * Whether playback should restart after a screenshot is closed or saved, or when the surface
     * returns after onStop.
     */
    private boolean resumeOnFocus = true;
    /**
     * Set in onStop so the next surfaceCreated resumes instead of treating the surface as a first
     * start.
     */
    private boolean wasStopped = false;
    /**
     * Set when leaving for audio or floating playback; onStop then leaves the player and
     * resumeOnFocus alone.
     */
    private boolean playingAsAudio = false;
    /**
     * Chooses between full release and pause-and-detach in releasePlayer; true only on the paths
     * that really leave the player.
     */
    public boolean exitPlayer = false;
    /**
     * Labels for the six ratio modes, in the same order as the ratioIndex cases in
     * updateVideoSize.
     */
    int[] ratioNames = new int[]{R.string.best_fit, R.string.fit_horizontal,
            R.string.fit_vertical, R.string.fill, R.string.ratio169, R.string.ratio43};
    private PlaylistPopup playlistPopup; // 播放列表
    private StepChangeReceiver equalizerDialog; // 均衡器
    /**
     * View ids of the six speed options; the position in this array is the speedIndex highlighted
     * by updateSpeedColors.
     */
    private int[] speedIds = new int[]{R.id.play_speed_1, R.id.play_speed_2, R.id.play_speed_3,
            R.id.play_speed_4, R.id.play_speed_5, R.id.play_speed_6};
    private int[] sleepIds = new int[]{R.id.play_sleep_1, R.id.play_sleep_2, R.id.play_sleep_3,
            R.id.play_sleep_4, R.id.play_sleep_5, R.id.play_sleep_6};
    /**
     * Default 2 is the 1.0× option; onCreate and updatePlayerInfo overwrite it from the
     * controller.
     */
    private int speedIndex = 2;
    /**
     * Index of the highlighted sleep option: 0 off, 1–3 fixed timers, 4 end of video, 5 custom
     * length.
     */
    private int sleepIndex = 0;
    int ratioIndex = 0;
    /**
     * Time of the last unanswered back press, used for the two-second confirm-to-exit window.
     */
    private long lastBackPressTime = 0;
    /**
     * Progress loop: started through startUpdateProgress and removed while a seek or drag is in
     * progress and when the player is released.
     */
    public Runnable progressUpdater = new ProgressUpdater(this);
    Runnable hideHelpTask = new HideHelpTask(this);
    Runnable hideControllerTask = new HideControllerTask(this);
    /**
     * Created lazily when a drag on the progress bar starts; dismissPopups sets it back to null.
     */
    SeekPreviewPopup seekPopup;
    OptionsPopup optionsPopup;

    /**
     * Refreshes the screen from a prepared controller. It is called by onPrepared, and by
     * surfaceCreated when the player is already prepared on first show. Besides title and duration
     * it restores speedIndex, resizes the surface, requests an orientation and finally restarts
     * the progress loop.
     */
    private void updatePlayerInfo() {
        // The help overlay is shown at most once: setHelpShown is recorded as soon as it becomes
        // visible.
        if (MyApplication.config.shouldShowHelp()) {
            helpView.setVisibility(View.VISIBLE);
            MyApplication.config.setHelpShown();
        }
        titleText.setText(PlayerController.getInstance().getTitle());
        // getDuration is in milliseconds; dividing by 1000 gives seconds for formatTime, e.g.
        // 95000 ms becomes 95.
        endTimeText.setText(MediaUtil.formatTime(PlayerController.getInstance().getDuration() / 1000));
        loadingBar.setVisibility(View.GONE);
        speedIndex = PlayerController.getInstance().getSpeedIndex();
        updateSpeedColors();
        updateVideoSize();

        // 根据配置信息来设置横竖屏
        int orientationMode = MyApplication.config.getScreenOrientation();
        boolean portrait;
        // Mode 1 forces portrait and 2 forces landscape. Mode 0, and any other value, follows the
        // video's own shape as reported by isPortraitVideo.
        if (orientationMode == 0) {
            portrait = PlayerController.getInstance().isPortraitVideo();
        } else {
            if (orientationMode == 1) {
                portrait = true;
            } else if (orientationMode == 2) {
                portrait = false;
            } else {
                portrait = PlayerController.getInstance().isPortraitVideo();
            }
        }

        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Margins and menu layout are applied at once for the current configuration; later
        // rotations come through onConfigurationChanged.
        applyConfiguration(getResources().getConfiguration());
        startUpdateProgress();
    }

    /**
     * Turns the sleep timer off. It hides the sleep overlay, highlights option 0, re-adds the
     * window flag that onSleepTimerFinished clears, removes the controller's pending sleepRunnable
     * and detaches this activity as the timer listener.
     */
    private void cancelSleep() {
        AlertToast.showAlert(this, R.string.player_sleep_off, this, 0);
        sleepModeLayout.setVisibility(View.GONE);
        sleepIndex = 0;
        updateSleepColors();
        getWindow().addFlags(128);
        PlayerController controller = PlayerController.getInstance();
        controller.sleepHandler.removeCallbacks(controller.sleepRunnable);
        PlayerController.getInstance().setSleepTimerListener(null);
    }

    /**
     * Computes the surface width and height for ratioIndex from the video size and ScreenUtil's
     * screen size, then writes them into the SurfaceView's FrameLayout params. Nothing changes
     * while the player is unprepared, the surface is missing or the video height is 0, so the
     * previous size stays in those cases.
     */
    private void updateVideoSize() {
        if (surfaceView != null) {
            int[] size = null;
            if (PlayerController.getInstance().isPrepared()) {
                int width = PlayerController.getInstance().getVideoWidth();
                int height = PlayerController.getInstance().getVideoHeight();
                Log.e("mytest", "VideoPlayer:---" + "width:" + width + "height:" + height);

                if (height != 0) {
                    float videoRatio = (float) width / height;
                    switch (ratioIndex) {
                        case 0:
                            float fw;
                            float fh;
                            // Best fit. A video at least as wide, relative to its height, as the
                            // screen fills the width; otherwise it fills the height. On a
                            // 1920×1080 screen a 1280×720 video (ratio about 1.78) gets 1920×1080,
                            // while a 720×1280 video (ratio 0.5625) gets 607×1080 after
                            // truncation.
                            if (videoRatio >= ((float) ScreenUtil.getScreenSize(this)[0]
                                    / ScreenUtil.getScreenSize(this)[1])) {
                                fw = ScreenUtil.getScreenSize(this)[0];
                                fh = fw / videoRatio;
                            } else {
                                fh = ScreenUtil.getScreenSize(this)[1];
                                fw = videoRatio * fh;
                            }
                            size = new int[] { (int) fw, (int) fh };
                            break;
                        // Fit horizontal fills the screen width and derives the height from the
                        // video ratio, so the height can exceed the screen.
                        case 1:
                            float fw2 = ScreenUtil.getScreenSize(this)[0];
                            float fh2 = fw2 / videoRatio;
                            size = new int[] { (int) fw2, (int) fh2 };
                            break;
                        // Fit vertical fills the screen height; the width follows the ratio and
                        // may exceed the screen.
                        case 2:
                            float fh3 = ScreenUtil.getScreenSize(this)[1];
                            float fw3 = videoRatio * fh3;
                            size = new int[] { (int) fw3, (int) fh3 };
                            break;
                        // Fill stretches the surface to the whole screen and ignores the video
                        // ratio.
                        case 3:
                            float fw5 = ScreenUtil.getScreenSize(this)[0];
                            float fh5 = ScreenUtil.getScreenSize(this)[1];
                            size = new int[] { (int) fw5, (int) fh5 };
                            break;
                        // Fixed 16:9 from the screen width: 1920 wide gives about 1080 high.
                        case 4:
                            float fw6 = ScreenUtil.getScreenSize(this)[0];
                            float fh6 = fw6 / 1.7777778F;
                            size = new int[] { (int) fw6, (int) fh6 };
                            break;
                        // Fixed 4:3 from the screen width: 1440 wide gives about 1080 high.
                        case 5:
                            float fw7 = ScreenUtil.getScreenSize(this)[0];
                            float fh7 = fw7 / 1.3333334F;
                            size = new int[] { (int) fw7, (int) fh7 };
                    }
                }
            }

            // Only a computed size is applied; when size is null the surface keeps its current
            // layout.
            if (size != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                lp.width = size[0];
                lp.height = size[1];
                surfaceView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Adjusts controller margins, help-overlay placement and the menu's speed, ratio and sleep
     * rows for the given orientation. Called from updatePlayerInfo and onConfigurationChanged. It
     * builds a new RatioAdapter and layout manager on every call.
     */
    private void applyConfiguration(Configuration newConfig) {
        bottomLayout.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));

        LinearLayout topControllers = controllerLayout;
        LinearLayout topTitleLayout = titleLayout;
        LinearLayout controlBar = bottomLayout;
        LinearLayout bottomBar = rightControllerLayout;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topControllers.getLayoutParams();
        // On normal screens the navigation-bar space is padded at the bottom in portrait and on
        // the right edge in landscape. Large screens instead get a bottom margin from
        // getBottomInset and no padding.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (!MyApplication.isLargeScreen) {
                    params.topMargin = MediaUtil.getStatusBarHeight(this);
                    params.bottomMargin = 0;
                    params.rightMargin = 0;
                    controlBar.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
                    topTitleLayout.setPadding(0, 0, 0, 0);
                    bottomBar.setPadding(0, 0, 0, 0);
                } else {
                    params.topMargin = MediaUtil.getStatusBarHeight(this);
                    params.bottomMargin = ScreenUtil.getBottomInset(this);
                    params.rightMargin = 0;
                    controlBar.setPadding(0, 0, 0, 0);
                    topTitleLayout.setPadding(0, 0, 0, 0);
                    bottomBar.setPadding(0, 0, 0, 0);
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if (!MyApplication.isLargeScreen) {
                    params.topMargin = MediaUtil.getStatusBarHeight(this);
                    params.rightMargin = 0;
                    params.bottomMargin = 0;
                    controlBar.setPadding(0, 0, ScreenUtil.getNavigationBarHeight(this), 0);
                    topTitleLayout.setPadding(0, 0, ScreenUtil.getNavigationBarHeight(this), 0);
                    bottomBar.setPadding(0, 0, ScreenUtil.getNavigationBarHeight(this), 0);
                } else {
                    params.topMargin = MediaUtil.getStatusBarHeight(this);
                    params.bottomMargin = ScreenUtil.getBottomInset(this);
                    params.rightMargin = 0;
                    controlBar.setPadding(0, 0, 0, 0);
                    topTitleLayout.setPadding(0, 0, 0, 0);
                    bottomBar.setPadding(0, 0, 0, 0);
                }
                break;
        }
        if (Build.VERSION.SDK_INT < 19) {
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
        }

        params.topMargin = 0;
        topControllers.setLayoutParams(params);
        LinearLayout progressLayout = progressHelpLayout;
        FrameLayout volumeLayout = volumeHelpLayout;
        ImageView rewindImage = helpRewindImage;
        ImageView speedImage = helpSpeedImage;
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        FrameLayout.LayoutParams volumeParams = (FrameLayout.LayoutParams) volumeLayout.getLayoutParams();
        // In portrait the progress hint moves down 100dp, the volume hint is inset 60dp on both
        // sides, and the rewind and speed hints are hidden. Landscape widens the inset to 120dp
        // and shows those hints.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            progressParams.setMargins(0, MediaUtil.dpToPx(this, 100), 0, 0);
            volumeParams.setMargins(MediaUtil.dpToPx(this, 60), 0, MediaUtil.dpToPx(this, 60), MediaUtil.dpToPx(this, 100));
            progressLayout.setLayoutParams(progressParams);
            volumeLayout.setLayoutParams(volumeParams);
            rewindImage.setVisibility(View.GONE);
            speedImage.setVisibility(View.GONE);
        } else {
            progressParams.setMargins(0, 0, 0, 0);
            volumeParams.setMargins(MediaUtil.dpToPx(this, 120), 0, MediaUtil.dpToPx(this, 120), MediaUtil.dpToPx(this, 0));
            progressLayout.setLayoutParams(progressParams);
            volumeLayout.setLayoutParams(volumeParams);
            rewindImage.setVisibility(View.VISIBLE);
            speedImage.setVisibility(View.VISIBLE);
        }

        ratioAdapter = new RatioAdapter(this);
        // Landscape lays the menu rows out horizontally, with a single-row ratio list and no
        // divider lines. Portrait stacks them, uses a three-column ratio grid and adds 12dp under
        // each heading.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            speedLayout.setOrientation(LinearLayout.HORIZONTAL);
            ratioLayout.setOrientation(LinearLayout.HORIZONTAL);
            ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
            sleepLayout.setOrientation(LinearLayout.HORIZONTAL);
            speedText.setPadding(0, 0, 0, 0);
            ratioText.setPadding(0, 0, 0, 0);
            sleepText.setPadding(0, 0, 0, 0);
            menuLine1.setVisibility(View.GONE);
            menuLine2.setVisibility(View.GONE);
        } else {
            speedLayout.setOrientation(LinearLayout.VERTICAL);
            ratioLayout.setOrientation(LinearLayout.VERTICAL);
            ratioRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            sleepLayout.setOrientation(LinearLayout.VERTICAL);
            speedText.setPadding(0, 0, 0, MediaUtil.dpToPx(this, 12f));
            ratioText.setPadding(0, 0, 0, MediaUtil.dpToPx(this, 12f));
            sleepText.setPadding(0, 0, 0, MediaUtil.dpToPx(this, 12f));
            // menuLine1 follows the same M-and-above rule that onCreate applies to the speed row.
            menuLine1.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
            menuLine2.setVisibility(View.VISIBLE);
        }

        ratioRecycler.setAdapter(ratioAdapter);
        // The on-screen rewind and speed buttons are shown only in landscape, matching the help
        // hints above.
        controllerSpeedIcon.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        controllerRewindIcon.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
    }

    // Moves the playback position by 5 seconds for every repeated step, clamped to the video bounds
    static void seekStep(VideoPlayActivity activity, boolean forward) {
        // The progress loop is stopped so it cannot overwrite the bar mid-seek; onSeekComplete
        // restarts it. From 20000 ms with seekCount 0, a forward step targets 25001 and a backward
        // step 14999. With seekCount 2 these become 35001 and 4999.
        activity.handler.removeCallbacks(activity.progressUpdater);
        int position = PlayerController.getInstance().getCurrentPosition();
        int target;
        if (forward) {
            target = (activity.seekCount + 1) * 5000 + position + 1;
        } else {
            target = position - (activity.seekCount + 1) * 5000 - 1;
        }
        // Forward targets at or past the end clamp to duration - 1, and backward targets at or
        // below 0 clamp to 1. Each clamp shows a toast, so a seek never lands exactly on either
        // bound.
        if (forward) {
            if (target >= PlayerController.getInstance().getDuration()) {
                target = PlayerController.getInstance().getDuration() - 1;
                AlertToast.showAlert(activity, R.string.video_play_fast_end, activity, 0);
            }
        } else if (target <= 0) {
            target = 1;
            AlertToast.showAlert(activity, R.string.video_play_rewind_start, activity, 0);
        }
        PlayerController.getInstance().seekTo(target);
    }

    /**
     * Closes the options and seek-preview popups if they are showing and drops the references, so
     * onStartTrackingTouch builds a new preview popup next time. A popup that exists but is hidden
     * keeps its reference.
     */
    static void dismissPopups(VideoPlayActivity activity) {
        if (activity.optionsPopup != null && activity.optionsPopup.isShowing()) {
            activity.optionsPopup.dismiss();
            activity.optionsPopup = null;
        }
        if (activity.seekPopup != null && activity.seekPopup.isShowing()) {
            activity.seekPopup.dismiss();
            activity.seekPopup = null;
        }
    }

    /**
     * Restarts the five-second auto-hide countdown. Cancelling first keeps at most one
     * hideControllerTask queued, so repeated calls push the hide further out.
     */
    static void scheduleHideController(VideoPlayActivity activity) {
        activity.cancelHideControllers();
        activity.handler.postDelayed(activity.hideControllerTask, 5000L);
    }

    /**
     * Chooses the start position once the controller has prepared the source, then refreshes the
     * UI through updatePlayerInfo. A nonzero audioPosition is sought and cleared. Otherwise only
     * local sources resume from a saved position, and everything else starts at 0.
     */
    @Override
    public void onPrepared() {
        LogUtil.log("mytest", "onControllerPrepared():" + (System.currentTimeMillis() - startTime));

        int position = 0;
        if (audioPosition != 0) {
            PlayerController.getInstance().seekTo(audioPosition);
            audioPosition = 0;
        } else {
            if (PlayerController.getInstance().getSourceType() == PlayerController.SOURCE_LOCAL) {
                Video video = PlayerController.getInstance().currentVideo;
                int videoCurrentPos;
                // Stream mode reads the position kept on the Video object; other modes read the
                // value stored in DatabaseHelper under the video id.
                if (PlayerController.getInstance().getPlayMode() == PlayerController.MODE_STREAM) {
                    videoCurrentPos = PlayerController.getInstance().currentVideo.getPlayPosition();
                } else {
                    videoCurrentPos = DatabaseHelper.getInstance().getDuration(video.getId());
                }

                // Resume applies only to videos longer than 30 s that have a saved position, and
                // positions past 10 s are moved back 5 s. A saved 65000 ms starts at 60000, a
                // saved 8000 ms starts at 8000, and a 25-second video starts at 0.
                if (video.getDuration() > 30000 && videoCurrentPos > 0) {
                    if (videoCurrentPos > 10000) {
                        videoCurrentPos -= 5000;
                    }
                    position = videoCurrentPos;
                    AlertToast.showAlert(this, R.string.played_location, this, 0);
                }
            }
            PlayerController.getInstance().seekTo(position);
        }
        updatePlayerInfo();
    }

    /**
     * Starts a custom-length sleep timer, e.g. 45 minutes becomes 2700000 ms, and highlights index
     * 5, the sixth sleep option. Registering the listener first lets onSleepTimerFinished reach
     * this activity when the controller's timer ends.
     */
    public void startSleepTimer(int minutes) {
        PlayerController.getInstance().setSleepTimerListener(this);
        sleepIndex = 5;
        updateSleepColors();
        PlayerController.getInstance().setSleepTimer((long) (minutes * 60 * 1000));
        PlayerController.getInstance().sleepType = 5;
        ToastUtil.show(this, Toast.LENGTH_SHORT,
                getString(R.string.player_sleep_toast_text, AlertToast.joinText("", minutes)));
    }

    /**
     * Back first closes whichever overlay is open, checking menu, then screenshot, then sleep
     * overlay. With none open, the first press records the time and shows an exit toast. Only a
     * second press within 2000 ms releases the player and finishes: presses at 0 and 1500 ms exit,
     * while presses at 0 and 2500 ms just show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else if (screenShotLayout.getVisibility() == View.VISIBLE) {
            screenShotLayout.setVisibility(View.GONE);
        } else if (sleepModeLayout.getVisibility() == View.VISIBLE) {
            sleepModeLayout.setVisibility(View.GONE);
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            AlertToast.showAlert(this, R.string.video_exit, this, 0);
        } else {
            exitPlayer = true;
            releasePlayer();
            super.onBackPressed();
        }
    }

    /**
     * Single click dispatcher for the views wired to this activity in onCreate, keyed by view id;
     * each case stands alone.
     */
    @Override
    public void onClick(View v) {
        boolean island;
        switch (v.getId()) {
            case R.id.layout_player_menu:
            case R.id.layout_player_menu_root_view:
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.layout_player_help_view:
                helpView.setVisibility(View.GONE);
                break;
            // Tapping the video area toggles the controllers and re-hides the system bars. When
            // locked, only the container is shown or hidden, without animation, because setLocked
            // has already hidden the inner panels and left just the unlock button.
            case R.id.layout_player_controller_show:
                ScreenUtil.hideSystemUi(decorView);
                if (controllerLayout.getVisibility() == View.VISIBLE) {
                    if (isLockedFlag) {
                        controllerLayout.setVisibility(View.GONE);
                    } else {
                        VideoFileHelper.animateControllers(this, controllerLayout, titleLayout, bottomLayout, leftControllerLayout, rightControllerLayout, false);
                    }
                } else if (isLockedFlag) {
                    controllerLayout.setVisibility(View.VISIBLE);
                } else {
                    VideoFileHelper.animateControllers(this, controllerLayout, titleLayout, bottomLayout, leftControllerLayout, rightControllerLayout, true);
                }
                break;
            case R.id.img_player_more:
                // Opening the menu syncs its bars with the system. Stream volume becomes a
                // percentage of maxVolume (7 of 15 gives 46), brightness comes from MediaUtil, and
                // the loop toggle comes from the controller.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume;
                volumeSeekBar.setProgress(volume);
                int b = MediaUtil.getBrightness(this, brightnessDefault);
                brightnessSeekBar.setProgress(b);
                controllerLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                loopImage.setSelected(PlayerController.getInstance().isLoop());
                loopText.setSelected(PlayerController.getInstance().isLoop());
                break;

            case R.id.img_player_volume:
                // The volume button's selected state doubles as the mute flag. Muting stores the
                // level in savedVolume and sets the stream to 0; unmuting writes savedVolume back.
                if (volumeButton.isSelected()) {
                    volumeButton.setSelected(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                } else {
                    volumeButton.setSelected(true);
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;
            // The back button exits for good: exitPlayer true makes releasePlayer release the
            // controller instead of only pausing it.
            case R.id.img_player_back:
                exitPlayer = true;
                releasePlayer();
                AndroidUtil.end(this);
                break;
            // Screenshot. The preview box is sized from the screen height in landscape and from
            // the screen width in portrait. A 1080-high landscape screen gives 960×540 for a
            // landscape video and 607×810 for a portrait one.
            case R.id.img_player_cut:
                Configuration configuration = getResources().getConfiguration();
                ImageView image = screenShotImage;
                ImageView close = closeScreenShotButton;
                LinearLayout parent = screenShotParent;
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                int margin;
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!PlayerController.getInstance().isPortraitVideo()) {
                        imageParams.width = ScreenUtil.getScreenSize(this)[1] * 8 / 9;
                        imageParams.height = ScreenUtil.getScreenSize(this)[1] / 2;
                    } else {
                        imageParams.width = ScreenUtil.getScreenSize(this)[1] * 9 / 16;
                        imageParams.height = ScreenUtil.getScreenSize(this)[1] * 3 / 4;
                    }

                    margin = MediaUtil.dpToPx(this, 40);
                    closeParams.setMargins(0, MediaUtil.dpToPx(this, 16), margin, 0);
                    margin = MediaUtil.dpToPx(this, 0);
                    parentParams.setMargins(0, MediaUtil.dpToPx(this, 24), margin, 0);
                } else {
                    // On a 1080-wide portrait screen, a landscape video gets 864×486 and a
                    // portrait video gets 540×720.
                    if (!PlayerController.getInstance().isPortraitVideo()) {
                        imageParams.width = ScreenUtil.getScreenSize(this)[0] * 4 / 5;
                        imageParams.height = ScreenUtil.getScreenSize(this)[0] * 9 / 20;
                    } else {
                        imageParams.width = ScreenUtil.getScreenSize(this)[0] / 2;
                        imageParams.height = ScreenUtil.getScreenSize(this)[0] * 2 / 3;
                    }

                    margin = MediaUtil.dpToPx(this, 16);
                    closeParams.setMargins(0, MediaUtil.dpToPx(this, 16), margin, 0);
                    margin = MediaUtil.dpToPx(this, 0);
                    parentParams.setMargins(0, MediaUtil.dpToPx(this, 64), margin, 0);
                }

                close.setLayoutParams(closeParams);
                parent.setLayoutParams(parentParams);
                image.setLayoutParams(imageParams);
                // Playback is paused while the screenshot is shown, and resumeOnFocus records
                // whether closing or saving should restart it.
                if (PlayerController.getInstance().isPlaying()) {
                    resumeOnFocus = true;
                    PlayerController.getInstance().pause();
                } else {
                    resumeOnFocus = false;
                }

                // Glide's VideoDecoder.TARGET_FRAME takes microseconds, so the millisecond
                // position is multiplied by 1000; the long literal keeps the product out of int
                // range limits.
                long currentPos = PlayerController.getInstance().getCurrentPosition() * 1000L;
                RequestOptions requestOptions = (new RequestOptions())
                        .set(VideoDecoder.TARGET_FRAME, currentPos);
                requestOptions.set(VideoDecoder.FRAME_OPTION, 3);
                RequestBuilder options = Glide.with(this).asBitmap();
                options.load(PlayerController.getInstance().getVideoPath());
                // The frame is decoded asynchronously and delivered to a CutTarget built on this
                // activity.
                options.apply(requestOptions).into(new CutTarget(this));
                break;
            // The island argument tells the equalizer dialog whether the screen is currently
            // landscape.
            case R.id.img_player_equalize:
                island = false;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    island = true;
                }

                equalizerDialog = new StepChangeReceiver();
                Bundle bundle = new Bundle();
                bundle.putBoolean("island", island);
                equalizerDialog.setArguments(bundle);
                equalizerDialog.show(n(), null);
                break;
            // Floating mode needs overlay permission; without it, permission is requested and
            // playback continues. With it, playingAsAudio makes onStop leave the player alone,
            // exitPlayer false keeps the controller alive in releasePlayer, and speed returns to
            // 1.0. The controller is then bound to this activity after it ends.
            case R.id.img_player_floating:
                if (FloatingWindowHelper.hasOverlayPermission(this)) {
                    playingAsAudio = true;
                    exitPlayer = false;
                    updateSpeedColors();
                    PlayerController.getInstance().setSpeed(1.0F);
                    releasePlayer();
                    AndroidUtil.end(this);
                    PlayerController.getInstance().bindActivity(this);
                } else {
                    FloatingWindowHelper.requestOverlayPermission(this);
                }
                break;
            // A new PlaylistPopup is built on each tap from the controller's playlist and current
            // video. Selections go to a PlaylistItemListener, and the controller bar is hidden.
            case R.id.img_player_list:
                playlistPopup = new PlaylistPopup(this, PlayerController.getInstance().playlist, PlayerController.getInstance().currentVideo);
                playlistPopup.setListener(new PlaylistItemListener(this));
                if (!playlistPopup.isShowing()) {
                    playlistPopup.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
                } else {
                    playlistPopup.dismiss();
                }
                controllerLayout.setVisibility(View.GONE);
                break;
            // Running animations on the four panels are cleared before setLocked hides them.
            case R.id.img_player_lock:
                LinearLayout topView = titleLayout;
                LinearLayout bottomView = bottomLayout;
                LinearLayout leftView = leftControllerLayout;
                LinearLayout rightView = rightControllerLayout;
                topView.clearAnimation();
                bottomView.clearAnimation();
                leftView.clearAnimation();
                rightView.clearAnimation();

                setLocked(true);
                AlertToast.showAlert(this, R.string.play_lock, this, 0);
                break;
            case R.id.img_player_unlock:
                setLocked(false);
                AlertToast.showAlert(this, R.string.play_unlock, this, 0);
                break;
            // Rotate flips the requested orientation relative to the current one; any other
            // orientation value leaves it unchanged.
            case R.id.img_player_rotating:
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.player_controller_previous:
                PlayerController.getInstance().skip(false);
                break;

            // Play/pause taps are ignored until the controller is prepared.
            case R.id.player_controller_play:
                if (PlayerController.getInstance().isPrepared()) {
                    if (PlayerController.getInstance().isPlaying()) {
                        PlayerController.getInstance().pause();
                    } else {
                        PlayerController.getInstance().play();
                    }
                }
                break;
            case R.id.player_controller_next:
                PlayerController.getInstance().skip(true);
                break;

            // Switches to background audio. The display is detached, MAudioPlayService is started
            // with EXTRA_AS_VIDEO false, and because exitPlayer is false, releasePlayer takes its
            // keep-alive path before the activity ends. Speed is reset to 1.0 first.
            case R.id.player_as_audio:
                PlayerController.getInstance().pause();
                PlayerController.getInstance().setDisplay(null);
                playingAsAudio = true;
                exitPlayer = false;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(1.0F);
                Intent intent = new Intent(this, MAudioPlayService.class);
                intent.putExtra(MAudioPlayService.EXTRA_AS_VIDEO, false);
                startService(intent);
                releasePlayer();
                AndroidUtil.end(this);
                break;

            case R.id.player_loop_style:
                if (loopImage.isSelected()) {
                    loopImage.setSelected(false);
                    loopText.setSelected(false);
                    PlayerController.getInstance().setLoop(false);
                } else {
                    loopImage.setSelected(true);
                    loopText.setSelected(true);
                    PlayerController.getInstance().setLoop(true);
                }
                break;

            case R.id.player_delete_video:
                ScreenSettingsHelper.deleteVideo(this, PlayerController.getInstance().currentVideo,
                        0, 0);
                break;

            // Speed buttons map index 0–5 to 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0×. speedIndex only
            // drives the highlight; the rate itself goes to the controller.
            case R.id.play_speed_1:
                speedIndex = 0;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(0.5F);
                break;
            case R.id.play_speed_2:
                speedIndex = 1;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(0.75F);
                break;
            case R.id.play_speed_3:
                speedIndex = 2;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(1.0F);
                break;
            case R.id.play_speed_4:
                speedIndex = 3;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(1.25F);
                break;
            case R.id.play_speed_5:
                speedIndex = 4;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(1.5F);
                break;
            case R.id.play_speed_6:
                speedIndex = 5;
                updateSpeedColors();
                PlayerController.getInstance().setSpeed(2.0F);
                break;

            // Sleep option 0 switches the timer off; cancelSleep also shows the off toast and
            // removes the controller's pending runnable.
            case R.id.play_sleep_1:
                sleepIndex = 0;
                PlayerController.getInstance().sleepType = 0;
                updateSleepColors();
                cancelSleep();
                break;

            // Options 1–3 set 10, 30 and 60 minute timers (600000, 1800000 and 3600000 ms). They
            // store matching sleepType values, which onCreate reads back to restore the highlight.
            case R.id.play_sleep_2:
                PlayerController.getInstance().setSleepTimerListener(this);
                sleepIndex = 1;
                updateSleepColors();
                PlayerController.getInstance().setSleepTimer((long) (10 * 60 * 1000));
                PlayerController.getInstance().sleepType = 1;
                ToastUtil.show(this, Toast.LENGTH_SHORT,
                        getString(R.string.player_sleep_toast_text, "10"));
                break;

            case R.id.play_sleep_3:
                PlayerController.getInstance().setSleepTimerListener(this);
                sleepIndex = 2;
                updateSleepColors();
                PlayerController.getInstance().setSleepTimer((long) (30 * 60 * 1000));
                PlayerController.getInstance().sleepType = 2;
                ToastUtil.show(this, Toast.LENGTH_SHORT,
                        getString(R.string.player_sleep_toast_text, "30"));
                break;

            case R.id.play_sleep_4:
                PlayerController.getInstance().setSleepTimerListener(this);
                sleepIndex = 3;
                updateSleepColors();
                PlayerController.getInstance().setSleepTimer((long) (60 * 60 * 1000));
                PlayerController.getInstance().sleepType = 3;
                ToastUtil.show(this, Toast.LENGTH_SHORT,
                        getString(R.string.player_sleep_toast_text, "60"));
                break;

            // Option 4 only records sleepType 4, registers the listener and shows the end-of-video
            // toast; no timer length is set here.
            case R.id.play_sleep_5:
                PlayerController.getInstance().setSleepTimerListener(this);
                sleepIndex = 4;
                updateSleepColors();
                PlayerController.getInstance().sleepType = 4;
                ToastUtil.show(this, Toast.LENGTH_SHORT,
                        getString(R.string.player_sleep_the_end_toast_text));
                break;

            // Option 6 opens the settings dialog; startSleepTimer is the method that highlights
            // index 5 for a custom length.
            case R.id.play_sleep_6:
                ScreenSettingsHelper.showSettings(this);
                break;
            case R.id.layout_sleep_mode:
                cancelSleep();
                break;
            // Closing the screenshot resumes playback only if it was playing when the screenshot
            // was taken.
            case R.id.close_screen_shots:
                screenShotLayout.setVisibility(View.GONE);
                if (resumeOnFocus) {
                    PlayerController.getInstance().play();
                }
                break;
            case R.id.screen_shot_share:
                screenShotLayout.setVisibility(View.GONE);
                // When no bitmap is stored yet, one is made from the video file with
                // MediaUtil.createVideoFrame.
                if (screenBitmap == null) {
                    screenBitmap = MediaUtil.createVideoFrame(PlayerController.getInstance().getVideoPath());
                }

                Bitmap bitmap = screenBitmap;
                // insertImage returns the new content URI as a string, or null on failure; a null
                // result shows the failure toast and skips sharing.
                String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (imagePath == null) {
                    AlertToast.showAlert(this, R.string.screenshot_failed, this, 0);
                    break;
                }
                Uri uri = Uri.parse(imagePath);
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "分享"));
                break;
            case R.id.screen_shot_save:
                if (screenBitmap == null) {
                    screenBitmap = MediaUtil.createVideoFrame(PlayerController.getInstance().getVideoPath());
                }

                Bitmap screenshot = screenBitmap;
                // Screenshots go to DCIM/Screenshots on external storage, and the folder is
                // created when it does not exist.
                String strPath = Environment.getExternalStorageDirectory().toString();
                File file = new File(AlertToast.joinPath(AlertToast.newBuilder(strPath).append(File.separator).append("DCIM"), File.separator, "Screenshots"));
                try {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    if (LogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }

                // Locale.US keeps the timestamp in ASCII digits whatever the device language,
                // giving names of the form yyyy-MM-dd_HH-mm-ss.png.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                String filename = file.getPath() + File.separator + sdf.format(new Date()) + ".png";
                if (screenshot != null) {
                    try {
                        FileOutputStream fileStream = new FileOutputStream(filename);
                        screenshot.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                        fileStream.close();
                        ToastUtil.show(this, Toast.LENGTH_SHORT,
                                getResources().getString(R.string.video_save_to) + filename);
                        // The media-scanner broadcast asks the system to index the new file so
                        // gallery apps list it.
                        Intent saveIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        saveIntent.setData(Uri.fromFile(new File(filename)));
                        sendBroadcast(saveIntent);
                    } catch (Exception e) {
                        if (LogUtil.DEBUG) {
                            e.printStackTrace();
                        }

                        AlertToast.showAlert(this, R.string.screenshot_failed, this, 0);
                    }
                } else {
                    AlertToast.showAlert(this, R.string.screenshot_failed, this, 0);
                }
                // Save closes the screenshot view and applies the resumeOnFocus rule whether
                // writing succeeded or failed.
                screenShotLayout.setVisibility(View.GONE);
                if (resumeOnFocus) {
                    PlayerController.getInstance().play();
                }
                break;
        }

    }

    /**
     * Builds the screen. It records startTime, keeps the screen on, lays the window out behind
     * transparent system bars, finds the views and wires listeners, then registers this activity
     * with PlayerController. Playback itself starts from surfaceCreated once the surface exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the log in onPrepared covers the whole start-up.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mediaplayer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        updateActionBarHeight();

        decorView = getWindow().getDecorView();
        ScreenUtil.hideSystemUi(decorView);

        surfaceView = (SurfaceView) findViewById(R.id.player_surface_view);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        helpView = findViewById(R.id.layout_player_help_view);
        progressHelpLayout = (LinearLayout) findViewById(R.id.help_progress_layout);
        volumeHelpLayout = (FrameLayout) findViewById(R.id.help_volume_layout_parent);
        helpRewindImage = (ImageView) findViewById(R.id.player_help_rewind);
        helpSpeedImage = (ImageView) findViewById(R.id.player_help_speed);
        controllerLayout = (LinearLayout) findViewById(R.id.player_controller);
        controllerRewindIcon = (ImageView) findViewById(R.id.player_controller_rewind);
        controllerSpeedIcon = (ImageView) findViewById(R.id.player_controller_speed);
        listButton = (ImageView) findViewById(R.id.img_player_list);
        volumeButton = (ImageView) findViewById(R.id.img_player_volume);
        titleText = (TextView) findViewById(R.id.text_player_title);
        startTimeText = (TextView) findViewById(R.id.player_start_time);
        endTimeText = (TextView) findViewById(R.id.player_end_time);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        loadingBar.setVisibility(View.VISIBLE);
        playButton = (ImageView) findViewById(R.id.player_controller_play);
        menuLayout = findViewById(R.id.layout_player_menu);
        findViewById(R.id.layout_player_menu_root_view).setOnClickListener(this);
        speedLayout = (LinearLayout) findViewById(R.id.layout_player_speed);
        ratioLayout = (LinearLayout) findViewById(R.id.layout_player_screen_ratio);
        ratioRecycler = (RecyclerView) findViewById(R.id.recycler_player_screen_ratio);
        sleepLayout = (LinearLayout) findViewById(R.id.layout_player_sleep);
        speedText = (TextView) findViewById(R.id.tv_player_speed);
        ratioText = (TextView) findViewById(R.id.tv_player_screen_ratio);
        sleepText = (TextView) findViewById(R.id.tv_player_sleep);
        menuLine1 = findViewById(R.id.player_menu_line1);
        menuLine2 = findViewById(R.id.player_menu_line2);
        asAudioImage = (ImageView) findViewById(R.id.player_as_audio_img);
        asAudioText = (TextView) findViewById(R.id.player_as_audio_text);
        asAudioImage.setSelected(false);
        asAudioText.setSelected(false);
        loopImage = (ImageView) findViewById(R.id.player_loop_style_img);
        loopText = (TextView) findViewById(R.id.player_loop_style_text);
        loopImage.setSelected(false);
        loopText.setSelected(false);
        progressSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        screenShotLayout = findViewById(R.id.layout_screen_shots);
        screenShotImage = (ImageView) findViewById(R.id.screen_shots_img);
        closeScreenShotButton = (ImageView) findViewById(R.id.close_screen_shots);
        screenShotParent = (LinearLayout) findViewById(R.id.layout_screen_shots_tv_parent);
        sleepModeLayout = findViewById(R.id.layout_sleep_mode);
        unlockButton = (ImageView) findViewById(R.id.img_player_unlock);
        titleLayout = (LinearLayout) findViewById(R.id.layout_player_title);
        leftControllerLayout = (LinearLayout) findViewById(R.id.layout_player_left_controller);
        rightControllerLayout = (LinearLayout) findViewById(R.id.layout_player_right_controller);
        bottomControllerLayout = (LinearLayout) findViewById(R.id.layout_player_controller_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_player_bottom);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The mute icon starts selected when the music stream is already at 0.
        volumeButton.setSelected(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
        screenWidth = ScreenUtil.getScreenSize(this)[0];
        screenHeight = ScreenUtil.getScreenSize(this)[1];
        // A position passed in the intent under audio_position is used once by onPrepared instead
        // of the saved one.
        audioPosition = getIntent().getIntExtra("audio_position", 0);
        // Playlist and delete buttons are offered only for local sources.
        if (PlayerController.getInstance().getSourceType() == PlayerController.SOURCE_LOCAL) {
            listButton.setVisibility(View.VISIBLE);
            findViewById(R.id.player_delete_video).setVisibility(View.VISIBLE);
        } else {
            listButton.setVisibility(View.GONE);
            findViewById(R.id.player_delete_video).setVisibility(View.GONE);
        }

        // Ratio, speed and sleep selections live in the controller singleton, so a recreated
        // activity picks them up and highlights them again.
        ratioIndex = PlayerController.getInstance().getRatioIndex();
        setRatio(ratioIndex);
        speedIndex = PlayerController.getInstance().getSpeedIndex();
        sleepIndex = PlayerController.getInstance().sleepType;
        updateSleepColors();
        updateSpeedColors();
        // The speed row and its divider appear only on Android M and above; applyConfiguration
        // repeats this check for the divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            speedLayout.setVisibility(View.VISIBLE);
            menuLine1.setVisibility(View.VISIBLE);
        } else {
            speedLayout.setVisibility(View.GONE);
            menuLine1.setVisibility(View.GONE);
        }

        AlertToast.bindClicks(this, R.id.layout_player_help_view, this, R.id.layout_player_controller_show, this);
        AlertToast.bindClicks(this, R.id.img_player_back, this, R.id.img_player_more, this);
        AlertToast.bindClicks(this, R.id.img_player_list, this, R.id.img_player_lock, this);
        AlertToast.bindClicks(this, R.id.img_player_unlock, this, R.id.img_player_rotating, this);
        AlertToast.bindClicks(this, R.id.img_player_cut, this, R.id.img_player_volume, this);
        AlertToast.bindClicks(this, R.id.img_player_equalize, this, R.id.player_controller_previous, this);
        AlertToast.bindClicks(this, R.id.player_controller_play, this, R.id.player_controller_next, this);
        AlertToast.bindClicks(this, R.id.img_player_floating, this, R.id.layout_player_menu, this);
        AlertToast.bindClicks(this, R.id.player_as_audio, this, R.id.player_loop_style, this);
        AlertToast.bindClicks(this, R.id.player_delete_video, this, R.id.play_speed_1, this);
        AlertToast.bindClicks(this, R.id.play_speed_2, this, R.id.play_speed_3, this);
        AlertToast.bindClicks(this, R.id.play_speed_4, this, R.id.play_speed_5, this);
        AlertToast.bindClicks(this, R.id.play_speed_6, this, R.id.play_sleep_1, this);
        AlertToast.bindClicks(this, R.id.play_sleep_2, this, R.id.play_sleep_3, this);
        AlertToast.bindClicks(this, R.id.play_sleep_4, this, R.id.play_sleep_5, this);
        AlertToast.bindClicks(this, R.id.play_sleep_6, this, R.id.close_screen_shots, this);
        AlertToast.bindClicks(this, R.id.screen_shot_share, this, R.id.screen_shot_save, this);
        findViewById(R.id.layout_sleep_mode).setOnClickListener(this);

        // Touch, long-click and click on the video area and on the rewind and speed buttons go to
        // separate listener objects built on this activity, not to onClick.
        findViewById(R.id.layout_player_controller_show).setOnTouchListener(new ControllerTouchListener(this));
        findViewById(R.id.player_controller_rewind).setOnTouchListener(new RewindTouchListener(this));
        findViewById(R.id.player_controller_rewind).setOnLongClickListener(new RewindLongClickListener(this));
        findViewById(R.id.player_controller_rewind).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.player_controller_speed).setOnTouchListener(new SpeedTouchListener(this));
        findViewById(R.id.player_controller_speed).setOnLongClickListener(new SpeedLongClickListener(this));
        findViewById(R.id.player_controller_speed).setOnClickListener(new SpeedClickListener(this));

        PlayerController.getInstance().setPlayerListener(this);
        // A sleep timer still set from earlier is re-attached to this activity, so its finish
        // callback reaches the new screen.
        if (PlayerController.getInstance().sleepType != 0) {
            PlayerController.getInstance().setSleepTimerListener(this);
        }

    }

    /**
     * When the user releases the progress bar, the percentage is turned into milliseconds and
     * sought: 25 on a 200000 ms video seeks to 50000. The preview popup is dismissed, and the
     * controllers get a fresh five-second hide delay.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.player_seekbar) {
            if (seekPopup != null) {
                seekPopup.dismiss();
            }

            PlayerController controller = PlayerController.getInstance();
            int duration = PlayerController.getInstance().getDuration();
            int progress = seekBar.getProgress() * duration / 100;
            controller.seekTo(progress);
            cancelHideControllers();
            handler.postDelayed(hideControllerTask, (long) 5000);
        }

    }

    /**
     * Runs whenever a surface becomes available, on first launch or on return from the background.
     * A prepared player coming back after onStop resumes only if resumeOnFocus is set; otherwise
     * it stays paused and seeks to its current position. A prepared player on first show refreshes
     * the UI and plays. An unprepared one with no path ends the activity; otherwise prepare()
     * starts loading and onPrepared continues later. The holder is then attached to the controller
     * in every branch.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.debug("mytest", "surfaceCreated()");
        if (PlayerController.getInstance().isPrepared()) {
            if (wasStopped) {
                if (!resumeOnFocus) {
                    PlayerController.getInstance().pause();
                    PlayerController.getInstance().seekTo(PlayerController.getInstance().getCurrentPosition());
                } else {
                    PlayerController.getInstance().play();
                }
            } else {
                updatePlayerInfo();
                PlayerController.getInstance().play();
            }
        } else if (PlayerController.getInstance().getVideoPath() == null) {
            ToastUtil.show(this, Toast.LENGTH_SHORT,
                    getResources().getString(R.string.video_play_file_not_found_exception));
            AndroidUtil.end(this);
        } else {
            PlayerController.getInstance().prepare();
        }

        PlayerController.getInstance().setDisplay(holder);
    }

    /**
     * Gives the option at sleepIndex one text colour and the other five another. The sleepIds
     * order must match the index values used in onClick and startSleepTimer.
     */
    private void updateSleepColors() {
        for (int i = 0; i < 6; ++i) {
            TextView textView = (TextView) findViewById(sleepIds[i]);
            int color = sleepIndex == i ? -13722371 : -1;
            textView.setTextColor(color);
        }

    }

    /**
     * Same highlighting for speed; the speedIds order must match the index-to-speed mapping in
     * onClick.
     */
    private void updateSpeedColors() {
        for (int i = 0; i < 6; ++i) {
            TextView view = (TextView) findViewById(this.speedIds[i]);
            int color = speedIndex == i ? -13722371 : -1;
            view.setTextColor(color);
        }

    }

    /**
     * Removing before posting keeps at most one progressUpdater queued, however often this is
     * called.
     */
    final void startUpdateProgress() {
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    /**
     * Lock hides the title, side and bottom panels and shows only the unlock button. The progress
     * bar loses its listener and input, so seeking cannot happen while locked. Unlocking restores
     * all of this, and isLockedFlag is updated last.
     */
    private void setLocked(boolean lock) {
        titleLayout.setVisibility(lock ? View.GONE : View.VISIBLE);
        leftControllerLayout.setVisibility(lock ? View.GONE : View.VISIBLE);
        rightControllerLayout.setVisibility(lock ? View.GONE : View.VISIBLE);
        bottomControllerLayout.setVisibility(lock ? View.GONE : View.VISIBLE);
        unlockButton.setVisibility(lock ? View.VISIBLE : View.GONE);
        if (lock) {
            progressSeekBar.setOnSeekBarChangeListener(null);
            progressSeekBar.setClickable(false);
            progressSeekBar.setEnabled(false);
            progressSeekBar.setSelected(false);
            progressSeekBar.setFocusable(false);
        } else {
            progressSeekBar.setOnSeekBarChangeListener(this);
            progressSeekBar.setClickable(true);
            progressSeekBar.setEnabled(true);
            progressSeekBar.setSelected(true);
            progressSeekBar.setFocusable(true);
        }

        isLockedFlag = lock;
    }

    /**
     * Stores the ratio choice, treating values above 5 as best fit (0), and resizes the surface
     * straight away.
     */
    final void setRatio(int index) {
        ratioIndex = index;
        if (ratioIndex > 5) {
            ratioIndex = 0;
        }

        PlayerController.getInstance().setRatio(index);
        updateVideoSize();
    }

    /**
     * Stops progress updates and marks the controller's video inactive. With exitPlayer set, the
     * listener is removed and the controller released. Otherwise playback is paused and the
     * surface detached, so another mode can keep using the same controller.
     */
    public void releasePlayer() {
        PlayerController.getInstance().setVideoActive(false);
        handler.removeCallbacks(progressUpdater);
        if (exitPlayer) {
            PlayerController.getInstance().setPlayerListener(null);
            PlayerController.getInstance().release();
        } else {
            PlayerController.getInstance().pause();
            PlayerController.getInstance().setDisplay(null);
        }

    }

    /**
     * Buffering progress is only logged.
     */
    @Override
    public void onBufferUpdate(int percent) {
        LogUtil.debug("mytest", "当前缓存的进度：" + percent);
    }

    /**
     * Any playback error skips to the next item; no message is shown here.
     */
    @Override
    public void onError(int what, int extra) {
        LogUtil.debug("mytest", "what:" + what + "extra:" + extra);
        PlayerController.getInstance().skip(true);
    }

    /**
     * When the controller releases, the playlist popup and equalizer dialog are closed, and the
     * controller is bound to this activity's context again.
     */
    @Override
    public void onPlayerReleased() {
        if (playlistPopup != null) {
            playlistPopup.dismiss();
        }

        if (equalizerDialog != null) {
            equalizerDialog.dismissDialog();
        }

        PlayerController.getInstance().bindContext(this);
    }

    /**
     * Seeks from the bar or from seekStep stop the progress loop; it restarts here once the seek
     * has finished.
     */
    @Override
    public void onSeekComplete() {
        LogUtil.debug("mytest", AlertToast.newBuilder("改变进度完成").append(PlayerController.getInstance().getCurrentPosition()).toString());
        startUpdateProgress();
    }

    /**
     * Shows the sleep overlay and clears the window flag that cancelSleep adds again.
     */
    @Override
    public void onSleepTimerFinished() {
        sleepModeLayout.setVisibility(View.VISIBLE);
        getWindow().clearFlags(128);
    }

    /**
     * Sets the mute icon state without changing the stream volume.
     */
    public void setVolumeSelected(boolean b) {
        volumeButton.setSelected(b);
    }

    /**
     * Relays the controllers and resizes the surface for the new orientation before passing the
     * change on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        applyConfiguration(newConfig);
        updateVideoSize();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Volume keys end mute by restoring savedVolume first. The key is still passed to super, so
     * the system applies its own volume step. Volume down then sets the mute icon from the stream
     * level at that moment, selecting it at 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeButton.isSelected()) {
                    volumeButton.setSelected(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }

                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    volumeButton.setSelected(true);
                } else {
                    volumeButton.setSelected(false);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeButton.isSelected()) {
                    volumeButton.setSelected(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles user drags only. Brightness progress is divided by 255 for the window's
     * screenBrightness, so 128 gives about 0.5, and brightnessDefault is turned off.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.brightness_seekbar:
                    brightnessDefault = false;
                    WindowManager.LayoutParams lp1 = this.getWindow().getAttributes();
                    lp1.screenBrightness = progress / 255.0F;
                    this.getWindow().setAttributes(lp1);
                    break;
                // While the progress bar is dragged, auto-hide and the progress loop are paused so
                // they do not move the thumb. The preview updates, and the start label shows
                // seconds: 25 on a 200000 ms video shows 50.
                case R.id.player_seekbar:
                    cancelHideControllers();
                    handler.removeCallbacks(progressUpdater);
                    if (seekPopup != null && seekPopup.isShowing()) {
                        seekPopup.updatePreview(PlayerController.getInstance().getVideoPath(), progress);
                    }

                    seekBar.setProgress(progress);
                    int time = progress * PlayerController.getInstance().getDuration() / 100 / 1000;
                    startTimeText.setText(MediaUtil.formatTime(time));
                    break;
                // Volume maps the percentage back to a stream index with truncation: 46 with
                // maxVolume 15 gives 6. Reaching 0 selects the mute icon.
                case R.id.voice_seekbar:
                    int index = maxVolume * progress / 100;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    volumeButton.setSelected(progress == 0);
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The preview popup is created on the first drag and reused until dismissPopups drops it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.player_seekbar) {
            if (seekPopup == null) {
                seekPopup = new SeekPreviewPopup(this);
            }

            seekPopup.show(controllerLayout);
        }

    }

    /**
     * wasStopped sends the next surfaceCreated down the resume path. Outside audio mode, a playing
     * player is paused here, and resumeOnFocus records whether it had been playing.
     */
    @Override
    protected void onStop() {
        wasStopped = true;
        if (!playingAsAudio) {
            if (PlayerController.getInstance().isPlaying()) {
                PlayerController.getInstance().pause();
                resumeOnFocus = true;
            } else {
                resumeOnFocus = false;
            }
        }

        super.onStop();
    }

    /**
     * Rebinds the holder on every surface change; the format and size arguments are not used.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        PlayerController.getInstance().setDisplay(holder);
    }

    /**
     * Nothing is detached here; pausing happens in onStop and detaching in releasePlayer.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    /**
     * Full shutdown: stops updates, drops the listener, releases the controller and ends the
     * activity, without going through exitPlayer.
     */
    public void finishPlayer() {
        handler.removeCallbacks(progressUpdater);
        PlayerController.getInstance().setPlayerListener(null);
        PlayerController.getInstance().release();
        AndroidUtil.end(this);
    }

    /**
     * Cancels only the pending auto-hide; callers that want a new countdown post
     * hideControllerTask again.
     */
    public void cancelHideControllers() {
        handler.removeCallbacks(hideControllerTask);
    }
}
