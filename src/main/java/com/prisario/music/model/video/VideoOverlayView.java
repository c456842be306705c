/*
 * Shows the video player's control overlay (title, seek bar, times, speed, play, lock, volume,
 * rotation, scale and track buttons) and turns taps on it into calls on the AudioController
 * singleton, the hosting VideoPlayActivity and the VideoPlayController given through
 * setOverlayListener. State arrives two ways: onAttachedToWindow pulls the current values from the
 * singletons, then bus events keep them current until detach. Hiding is timer-driven: touch-up and
 * playback start post hideRunnable 3000 ms later, and hiding either runs OverlayAnimator or sets
 * GONE while the display view takes its place. setOverlayListener must come before lock checks,
 * clicks or seeks, since those use it.
 */
package com.prisario.music.model.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.mediaplayer.soundclip.ClipPressListener;
import com.prisario.mediaplayer.soundclip.ClipTouchHandler;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.UiUtil;
import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.event.ItemHolder;
import app.util.holder.CountHolder;
import app.util.holder.FlagHolder;
import app.util.holder.FloatHolder;
import app.util.holder.IndexHolder;
import app.util.holder.IntHolder;
import app.util.holder.ItemFlagHolder;
import app.media3.VideoSettings;
import app.video.player.PlayerMenuFragment;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.overlay.ClickGuard;
import app.overlay.OverlayPermissionHelper;
import app.overlay.SeekBarDrawables;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class VideoOverlayView extends FrameLayout implements View.OnClickListener, ClipPressListener, SeekBarChangeListener {
    /**
     * The constructor's context cast; this view can only be inflated inside a VideoPlayActivity.
     */
    VideoPlayActivity activity;

    /**
     * Receives lock, panel, preview, capture and subtitle requests; stays null until
     * setOverlayListener, and isLocked plus several click cases use it without a check.
     */
    private VideoPlayController overlayListener;
    /**
     * Shown while the controls are hidden and hidden while they are shown; it may stay null, so
     * each use is guarded.
     */
    private VideoDisplayView displayView;
    /**
     * Item from the last onMediaPrepared; its duration caps fast-forward, and it is passed on for
     * frame capture and seek previews.
     */
    private MediaItem mediaItem;

    // 比例值
    private int[] ratioIcons = new int[]{R.drawable.video_vector_ratio_best, R.drawable.video_vector_ratio_fill,
            R.drawable.video_vector_ratio_original, R.drawable.video_vector_ratio_189, R.drawable.video_vector_ratio_169,
            R.drawable.video_vector_ratio_43, R.drawable.video_vector_ratio_fill_h, R.drawable.video_vector_ratio_fill_v};
    /**
     * Parallel to ratioIcons: both have eight entries indexed by the activity's display mode, so
     * the scale click wraps at ratioIcons.length and updateRatio reads both arrays with one index.
     */
    private int[] ratioNames = new int[]{R.string.best_fit, R.string.fill, R.string.ratio_original, R.string.ratio189, R.string.ratio169,
            R.string.ratio43, R.string.fit_horizontal, R.string.fit_vertical};

    private OverlayAnimator animator;

    // 组件包围盒
    private View leftGroup;
    private View topGroup;
    private View rightGroup;
    private View bottomGroup;
    private View bottomController;

    private TextView titleView;
    private TextView currentTimeView;
    private TextView maxTimeView;
    private TextView speedView;

    private SeekBar seekBar;
    private ImageView playView;

    private ImageView lockedView;
    private ImageView volumeView;
    private LinearLayout timingParent;
    private ImageView timingView;
    private TextView timingText;
    private ImageView rotateView;
    private ImageView scaleView;
    private ImageView rewindView, forwardView;

    /**
     * Inflates the controller layout into this frame, finds and wires every control, then applies
     * the saved seek-step icons and the current theme. A context that is not a VideoPlayActivity
     * makes the cast throw ClassCastException.
     */
    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (VideoPlayActivity) context;
        VideoOverlayView.inflate(activity, R.layout.layout_video_overlay_controller, this);
        animator = new OverlayAnimator(this);
        leftGroup = findViewById(R.id.video_overlay_Left);
        topGroup = findViewById(R.id.video_overlay_top);
        rightGroup = findViewById(R.id.video_overlay_right);
        bottomGroup = findViewById(R.id.video_overlay_bottom);
        bottomController = findViewById(R.id.video_overlay_bottom_controller);
        titleView = findViewById(R.id.video_overlay_title);
        currentTimeView = findViewById(R.id.video_overlay_current_time);
        maxTimeView = findViewById(R.id.video_overlay_max_time);
        speedView = findViewById(R.id.video_overlay_speed);
        // The speed label is clickable only from Marshmallow on; on older releases it is removed
        // from layout.
        if (MediaUtils.isMarshmallowOrLater()) {
            speedView.setOnClickListener(this);
        } else {
            speedView.setVisibility(View.GONE);
        }
        seekBar = findViewById(R.id.video_overlay_seek);
        seekBar.setOnSeekBarChangeListener(this);
        playView = findViewById(R.id.video_overlay_play);
        playView.setOnClickListener(this);
        lockedView = findViewById(R.id.video_overlay_locked);
        lockedView.setOnClickListener(this);
        volumeView = findViewById(R.id.video_overlay_volume);
        volumeView.setOnClickListener(this);
        timingParent = findViewById(R.id.video_overlay_timing_parent);
        timingView = findViewById(R.id.video_overlay_timing);
        timingText = findViewById(R.id.tv_timing);
        findViewById(R.id.video_overlay_back).setOnClickListener(this);
        findViewById(R.id.video_overlay_setting).setOnClickListener(this);
        findViewById(R.id.video_overlay_unlocked).setOnClickListener(this);
        rotateView = findViewById(R.id.video_overlay_rotate);
        rotateView.setOnClickListener(this);
        SeekBarDrawables.applyIconTint(rotateView);
        findViewById(R.id.video_overlay_float).setOnClickListener(this);
        findViewById(R.id.video_overlay_capture).setOnClickListener(this);
        scaleView = findViewById(R.id.video_overlay_scale);
        scaleView.setOnClickListener(this);
        findViewById(R.id.video_overlay_previous).setOnClickListener(this);
        findViewById(R.id.video_overlay_next).setOnClickListener(this);
        findViewById(R.id.video_overlay_queue).setOnClickListener(this);
        rewindView = findViewById(R.id.video_overlay_rewind);
        // Rewind and fast-forward take a ClipTouchHandler built on this view instead of a click
        // listener; this view's ClipPressListener callback, onClipPress, does the seeking.
        rewindView.setOnTouchListener(new ClipTouchHandler(this));
        forwardView = findViewById(R.id.video_overlay_fast_forward);
        forwardView.setOnTouchListener(new ClipTouchHandler(this));
        updateSeekIcons(VideoSettings.getInstance().getFastForwardTime());
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
    }

    /**
     * The index is the fast-forward time setting and picks matching icons from two parallel typed
     * arrays; each TypedArray is recycled as soon as its id has been read.
     */
    private void updateSeekIcons(int index) {
        TypedArray forword = getResources().obtainTypedArray(R.array.forword_id);
        forwardView.setImageResource(forword.getResourceId(index, 0));
        forword.recycle();
        TypedArray rewind = getResources().obtainTypedArray(R.array.rewind_id);
        rewindView.setImageResource(rewind.getResourceId(index, 0));
        rewind.recycle();
    }

    public View getBottomView() {
        return bottomGroup;
    }

    public View getLeftView() {
        return leftGroup;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public View getRightView() {
        return rightGroup;
    }

    public View getTopView() {
        return topGroup;
    }

    /**
     * Delegates to the controller, so this throws NullPointerException if called before
     * setOverlayListener.
     */
    public boolean isLocked() {
        return overlayListener.isLocked();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every displayed value is read from the singletons before the bus subscription, so the
        // overlay matches the player even if events went out while it was detached.
        onMediaPrepared(ItemFlagHolder.of(AudioController.getInstance().getCurrentItem(), AudioController.getInstance().isPreparing()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onConfigurationChanged(getResources().getConfiguration());
        onVolumeChanged(new CountHolder(AudioHelper.getInstance().getCurrentVolume()));
        onSpeedChanged(FloatHolder.of(AudioController.getInstance().getPlaybackSpeed()));
        MainThreadBus.getInstance().register(this);
        // Starts hidden, with no animation, once state is synced and subscribed.
        hideControls(false);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_overlay_setting:
                hideControls(true);
                activity.onDialogChanged(new PlayerMenuFragment(), true);
                return;
            case R.id.video_overlay_queue:
                overlayListener.showCtrlPanel();
                return;
            case R.id.video_overlay_float: {
                if (AudioController.getInstance().getCurrentItem().isSpecial()) {
                    // Online media cannot go to the floating player.
                    UiUtil.showToastRes(activity, R.string.unsupport_media_file);
                    return;
                } else {
                    // Without overlay permission the permission dialog is shown instead, and the
                    // floating player does not start.
                    if (OverlayPermissionHelper.checkOverlayPermission(activity)) {
                        AudioController.getInstance().showFloating();
                    } else {
                        OverlayPermissionHelper.showPermissionDialog(activity, true);
                    }
                    return;
                }
            }
            case R.id.video_overlay_capture: {
                overlayListener.captureFrame(mediaItem);
                return;
            }
            case R.id.video_overlay_unlocked: {
                overlayListener.setLocked(true, true);
                // Locking the controls also goes fullscreen.
                SeekBarDrawables.setFullScreen(activity, true);
                return;
            }
            case R.id.video_overlay_locked: {
                overlayListener.setLocked(false, true);
                return;
            }
            case R.id.video_overlay_play: {
                // Pausing removes the pending auto-hide so controls stay up on a paused video;
                // starting playback schedules it for 3000 ms later.
                if (AudioController.getInstance().isPlaying()) {
                    AudioController.getInstance().pausePlayback();
                    removeCallbacks(this.hideRunnable);
                    activity.refreshNativeAd();
                } else {
                    AudioController.getInstance().startPlayback();
                    postDelayed(this.hideRunnable, 3000L);
                }
                return;
            }
            case R.id.video_overlay_volume: {
                // The selected state is the mute flag; onVolumeChanged also sets it when the
                // volume reaches 0.
                view.setSelected(!view.isSelected());
                // 是否静音
                AudioHelper.getInstance().setMuted(view.isSelected());
                return;
            }
            case R.id.video_overlay_next: {
                // Acts only when ClickGuard.isAllowed returns true; with a remaining count of 1 or
                // less a toast appears instead of a track change.
                if (ClickGuard.isAllowed()) {
                    if (AudioController.getInstance().getRemainingCount() > 1) {
                        AudioController.getInstance().playNextTrack();
                    } else {
                        UiUtil.showToastRes(activity, R.string.player_next_no_more_tips);
                    }
                }
                return;
            }
            case R.id.video_overlay_rotate: {
                // Cycles the stored setting 0 → 2 → 1 → 0: full sensor, then sensor landscape,
                // then sensor portrait, each step changing the requested orientation, icon and
                // toast together. Any other stored value leaves everything unchanged.
                int value = VideoSettings.getInstance().getScreenOrientation();
                if (value == 0) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    VideoSettings.getInstance().setScreenOrientation(2);
                    rotateView.setImageResource(R.drawable.video_ic_player_screen_landscape);
                    UiUtil.showToastRes(activity, R.string.video_settings_screen_orientation_case3);
                } else if (value == 1) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    VideoSettings.getInstance().setScreenOrientation(0);
                    rotateView.setImageResource(R.drawable.video_ic_player_screen_rotate);
                    UiUtil.showToastRes(activity, R.string.video_settings_screen_orientation_case1);
                } else if (value == 2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    VideoSettings.getInstance().setScreenOrientation(1);
                    rotateView.setImageResource(R.drawable.video_ic_player_screen_portrait);
                    UiUtil.showToastRes(activity, R.string.video_settings_screen_orientation_case2);
                }
                return;
            }
            case R.id.video_overlay_previous: {
                if (ClickGuard.isAllowed()) {
                    // Same guard and remaining-count rule as the next button.
                    if (AudioController.getInstance().getRemainingCount() > 1) {
                        AudioController.getInstance().playPreviousTrack();
                    } else {
                        UiUtil.showToastRes(activity, R.string.player_previous_no_more_tips);
                    }
                }
                return;
            }
            case R.id.video_overlay_speed: {
                overlayListener.showSeekOverlayPanel();
                return;
            }
            case R.id.video_overlay_back: {
                activity.finish();
                return;
            }
            case R.id.video_overlay_scale: {
                // Advances the display mode and wraps: mode 7 becomes 8, equal to
                // ratioIcons.length, so it restarts at 0, the best-fit entry.
                int i = activity.getDisplayMode();
                i++;
                if (i >= ratioIcons.length) {
                    i = 0;
                }
                activity.applyDisplayMode(i, true, true);
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A null configuration counts as not portrait, so the seek buttons stay visible.
        boolean isPortrait = newConfig == null ? false : newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Rewind and fast-forward are hidden in portrait and shown in any other orientation.
        int state = isPortrait ? View.GONE : View.VISIBLE;
        rewindView.setVisibility(state);
        forwardView.setVisibility(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view gets no further
        // events.
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Field initializers run before the constructor body, so this exists before any listener can
     * post it; it is posted 3000 ms after touch-up, playback start or showControls while playing.
     */
    private Runnable hideRunnable = new ShowOverlayRunnable(this); // 进度条的显示与隐藏

    @EventSubscriber
    public void onFastTimeChange(IntHolder intHolder) {
        // The value is the new fast-forward setting index, refreshing both step icons.
        updateSeekIcons(intHolder.getValue());
    }

    @EventSubscriber
    public void onMediaItemChange(ItemHolder itemHolder) {
        // Switching items closes the speed overlay.
        overlayListener.hideSpeedOverlay();
    }

    @EventSubscriber
    public void onMediaPrepared(ItemFlagHolder itemFlagHolder) {
        mediaItem = itemFlagHolder.getItem();
        // The flag is the preparing state: while preparing, the duration is not used; once
        // prepared, the seek bar's max and the total-time label take the item's duration. The
        // title updates in both cases.
        if (!itemFlagHolder.isFlag()) {
            seekBar.setMax(mediaItem.getDuration());
            maxTimeView.setText(MediaUtils.formatDurationMillis(itemFlagHolder.getItem().getDuration()));
        }
        titleView.setText(app.media3.MediaUtils.getDisplayName(mediaItem));
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder indexHolder) {
        // While the user holds the seek bar, playback progress is dropped so the thumb is not
        // pulled away from the finger.
        if (!seekBar.isPressed()) {
            seekBar.setProgress(indexHolder.getValue());
        }
    }


    @EventSubscriber
    public void onMusicStateChanged(FlagHolder flagHolder) {
        // Selected means playing; the caption reads pause while playing and play otherwise.
        playView.setSelected(flagHolder.getValue());
        ((TextView) findViewById(R.id.video_overlay_play_word)).setText(flagHolder.getValue() ? R.string.player_word_pause : R.string.play);
    }

    @EventSubscriber
    public void onSpeedChanged(FloatHolder floatHolder) {
        // Plain float concatenation: 1.5 shows "1.5X" and 1.0 shows "1.0X".
        speedView.setText(floatHolder.getValue() + "X");
    }

    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        // Reads the theme from ColorThemeManager rather than the event argument and applies it to
        // this whole view tree, with SkinSeekBarListener built on this view.
        ColorThemeManager.getInstance().applyThemeRecursive(this, ColorThemeManager.getInstance().getTheme(), new SkinSeekBarListener(this));
    }

    @EventSubscriber
    public void onVolumeChanged(CountHolder countHolder) {
        // The volume icon shows its selected (muted) state exactly when the volume is 0.
        volumeView.setSelected(countHolder.getValue() == 0);
    }

    public void removeHideCallback() {
        if (hideRunnable != null)
            removeCallbacks(this.hideRunnable);
    }

    public void setOverlayListener(VideoPlayController videoOverlayListener) {
        overlayListener = videoOverlayListener;
    }

    public void setDisplayView(VideoDisplayView view) {
        displayView = view;
    }

    /**
     * An animated hide leaves GONE to OverlayAnimator, whose end callback calls back here with
     * false; either way the display view becomes visible at once.
     */
    public void hideControls(boolean animate) {
        if (animate) {
            animator.startHideAnimations();
        } else {
            setVisibility(View.GONE);
        }
        if (displayView != null) {
            displayView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void setLocked(boolean locked) {
        // The lock icon and its parent container show only while locked; the four groups below are
        // hidden while locked and shown otherwise.
        lockedView.setVisibility(locked ? View.VISIBLE : View.GONE);
        ((View) lockedView.getParent()).setVisibility(locked ? View.VISIBLE : View.GONE);
        // Animations are cleared first so a running show or hide cannot override the visibility
        // set next.
        animator.clearAnimations();
        topGroup.setVisibility(locked ? View.GONE : View.VISIBLE);
        rightGroup.setVisibility(locked ? View.GONE : View.VISIBLE);
        leftGroup.setVisibility(locked ? View.GONE : View.VISIBLE);
        bottomGroup.setVisibility(locked ? View.GONE : View.VISIBLE);
        // 如果用户设置了屏幕的方向为自动
        if (VideoSettings.getInstance().getScreenOrientation() == 0) {
            // With auto orientation, locking pins the current orientation and unlocking hands it
            // back to the sensor.
            activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch-down cancels a running hide and the pending timer so controls stay while a finger
        // is down; touch-up restarts the 3000 ms countdown. Removing before posting keeps at most
        // one queued hide. The event is always passed on to the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            animator.cancelHideAnimations();
            removeCallbacks(hideRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(hideRunnable);
            // 经过一段时间 之后 隐藏VideoOverlay View
            postDelayed(hideRunnable, 3000L);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void dispatchSeekTouch(MotionEvent event, float maxPix) {
        // Forwards a touch gesture from outside the bar to the seek bar's own handler, together
        // with maxPix.
        seekBar.handleTouch(event, maxPix);
    }

    public void showRemainingTime() {
        timingParent.setVisibility(View.VISIBLE);
        // Remaining time is duration minus progress, e.g. 60000 − 45000 = 15000 ms before
        // formatting.
        timingText.setText(MediaUtils.formatDurationMillis(AudioController.getInstance().getCurrentItem().getDuration() - AudioController.getInstance().getProgress()));
    }

    @Override
    public void onClipPress(View view, int keepTimes) {

        // The step comes from fast_time at the setting index and is in seconds, since it is
        // multiplied by 1000 before being combined with the millisecond progress; keepTimes
        // multiplies the step.
        int seekTime = getResources().getIntArray(R.array.fast_time)[VideoSettings.getInstance().getFastForwardTime()];
        if(view.getId()==R.id.video_overlay_rewind){
            // With a 10 s step, keepTimes 3 and progress 50000: 50000 − 30000 = 20000. From 20000
            // the result is −10000, clamped to 1, which also shows the start toast.
            int progress = Math.max(1, AudioController.getInstance().getProgress()-keepTimes*seekTime * 1000);
            if(progress==1){
                UiUtil.showToastRes(activity,R.string.video_play_rewind_start);
            }
            AudioController.getInstance().seekTo(progress, false);
        }else if(view.getId()==R.id.video_overlay_fast_forward){
            // Capped at the duration: duration 60000, progress 50000, 3 × 10 s steps gives 80000,
            // clamped to 60000, which takes the end branch.
            int progress = Math.min(mediaItem.getDuration(), keepTimes*seekTime * 1000 + AudioController.getInstance().getProgress());
            if(progress==mediaItem.getDuration()){
                UiUtil.showToastRes(activity,R.string.video_play_fast_end);
                // At the cap it seeks to one millisecond before the end, passing true instead of
                // false.
                AudioController.getInstance().seekTo(mediaItem.getDuration()-1, true);
            }else{
                AudioController.getInstance().seekTo(progress, false);
            }

        }


    }

    public void showControls(boolean animate) {
        // Only an overlay that is not visible is made visible and, if asked, animated in.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (animate){
                animator.startShowAnimations();
            }

        }
        // The hide timer is always reset but re-posted only while playing, so a paused video keeps
        // its controls.
        animator.cancelHideAnimations();
        removeCallbacks(hideRunnable);
        if (AudioController.getInstance().isPlaying()) {
            postDelayed(hideRunnable, 3000L);
        }
        if (displayView != null) {
            displayView.setVisibility(View.GONE);
        }
    }

    public void showTimingText(int state, long time) {
        // State 1 shows the timing row and any other value hides it; the text is set either way.
        timingParent.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        timingText.setText(MediaUtils.formatDurationMillis(time));
    }

    public void updateRatio(int index, boolean isInit) {
        ImageView scaleView = this.scaleView;
        if (scaleView != null) {
            scaleView.setImageResource(ratioIcons[index]);
            // The ratio name goes to the controller's subtitle only when isInit is true; the icon
            // changes in both cases.
            if (isInit){
                overlayListener.setSubtitle(activity.getString(ratioNames[index]));
            }

        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AudioController audioController;
        int progress;
        // With A-B repeat on, a drag that ends outside the range seeks to the range start;
        // otherwise it seeks to the dragged position.
        if (!AudioController.getInstance().isAbRepeat() || AudioController.getInstance().isInRange(
                seekBar.getProgress())) {
            audioController = AudioController.getInstance();
            progress = seekBar.getProgress();
        } else {
            audioController = AudioController.getInstance();
            progress = AudioController.getInstance().getRangeStart();
        }
        audioController.seekTo(progress, false);
        overlayListener.setSpeedOffset(seekBar.getStepOffset());
        // The preview shown in onStartTrackingTouch goes when the drag ends, with the other tips.
        overlayListener.setAllOverlaysVisible(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging shows the overlays, and the bar's step offset is passed on at start, on every
        // user change and at stop.
        overlayListener.setAllOverlaysVisible(true);
        overlayListener.setSpeedOffset(seekBar.getStepOffset());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags request a preview frame; the current-time label follows every change,
        // including progress set by onMusicProgressChanged.
        if (fromUser) {
            overlayListener.showItemAt(mediaItem, progress);
            overlayListener.setSpeedOffset(seekBar.getStepOffset());
        }
        currentTimeView.setText(MediaUtils.formatDurationMillis(progress));
    }

    /**
     * When unlocked, showing leaves fullscreen and hiding enters it. When locked, fullscreen
     * is left as set by the lock button.
     */
    void toggleControls() {
        if (getVisibility() != View.VISIBLE) {
            if (!isLocked())
                SeekBarDrawables.setFullScreen(activity, false);
            showControls(true);
        } else {
            if (!isLocked())
                SeekBarDrawables.setFullScreen(activity, true);
            hideControls(true);
        }
    }
}
