/*
 * Plays video from the shared AudioController onto a TextureView that this activity builds at
 * runtime, and keeps subtitles, overlays, a native ad panel and the screen-on flag in step with
 * playback events. The activity only counts controller display type 1 as its own:
 * interceptOnCreate switches to that type with no surface, onSurfaceTextureAvailable hands over
 * the real Surface, and a display event of any other type, or a missing type 1 when the texture
 * appears, finishes the activity. autoPlay is consumed once in onResume and re-armed in onPause if
 * playback was running. displayMode, zoomScale and aspectLocked are shared by every call that
 * scales the video through SeekBarDrawables.scaleVideo.
 */
package com.prisario.music.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.SleepListener;
import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.prisario.mediaplayer.subtitle.view.SubtitleDragLayout;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.model.video.VideoPlayController;
import com.prisario.music.model.video.VideoThumbOverlayView;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.event.ItemHolder;
import app.util.holder.BoolState;
import app.util.holder.EmptyBox;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.ItemFlagHolder;
import app.util.holder.RefHolder;
import app.player.bass.SurfaceTarget;
import app.media3.VideoSettings;
import app.subtitle.event.SubtitleDownloadEvent;
import app.subtitle.event.SubtitleLoadEvent;
import app.subtitle.event.SubtitleOffsetEvent;
import app.subtitle.event.SubtitleSettingEvent;
import app.lyric.action.LyricDialogs;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.video.player.PlayerMenuFragment;
import app.video.player.VideoPlayerHelpFragment1;
import app.overlay.OverlayPermissionHelper;
import app.overlay.SeekBarDrawables;

import video.player.hd.videoplayer.R;

public class VideoPlayActivity extends BaseMediaActivity implements SleepListener, TextureView.SurfaceTextureListener {
    /* ============  VIEWS  ============ */

    private SubtitleDragLayout subtitleDragLayout;
    private FrameLayout playerParent;
    private SubtitleView subtitleView;
    private VideoThumbOverlayView thumbOverlayView;
    private View controlsView;
    LinearLayout nativeAdParent;
    NativeAdsContainer nativeAdContainer;
    public VideoPlayController videoOverlayController;
    private TextureView textureView;

    /* ============  STATE  ============ */

    private boolean aspectLocked = false;
    /**
     * Overwritten from the intent extra (default false) in interceptOnCreate, consumed once in
     * onResume and set again in onPause when playback was running, so returning to the activity
     * resumes play.
     */
    private boolean autoPlay = true;
    /**
     * True until the first non-preparing onMediaPrepared for the current item, so the seek panel
     * is offered only once per item; reset when the item path changes.
     */
    private boolean firstPrepare = true;
    /**
     * Tracks onResume/onPause; refreshNativeAd checks it so an ad is never shown while paused.
     */
    public boolean resumed = false;
    /**
     * Set when request code 10119 returns and read by onRestart together with the
     * overlay-permission helper.
     */
    boolean returnedFromResult = false;

    /**
     * Reset to 0 whenever a new texture view is built unless the aspect-ratio setting is
     * remembered.
     */
    private int displayMode = 0;
    /**
     * Kept across configuration changes but set back to 1 whenever applyDisplayMode is called with
     * resetZoom, as on each prepare.
     */
    private float zoomScale = 1f;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms
     * leaves.
     */
    private long lastBackPressTime = 0;
    private MediaItem currentItem = null;
    /**
     * playPosition and playState are only written by onSleepTick and read back through their
     * getters.
     */
    private long playPosition = 0;
    private int playState;

    @Override
    protected boolean needsThemeApply() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // Screen stays on from creation; onPlayStateChange may clear the flag later when playback
        // stops.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SeekBarDrawables.setBarColor(this, 0x4D000000);
        MediaUtils.addSystemUiFlags(this, 512);
        app.media3.MediaUtils.enableCutoutDisplay(this);
        if (getIntent() != null) {
            // Any other display type is replaced by type 1 with a null surface; the real surface
            // is attached in onSurfaceTextureAvailable once the texture exists.
            if (AudioController.getInstance().getDisplay().getType() != 1) {
                AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(null));
            }
            autoPlay = getIntent().getBooleanExtra("KEY_AUTO_PLAY", false);
        }
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        SeekBarDrawables.setImmersive(this, true);
        // The stored value is compared with Configuration orientation constants and mapped to the
        // sensor-driven variants; any other value allows free sensor rotation.
        int requestedOrientation = VideoSettings.getInstance().getScreenOrientation();
        if (requestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        setRequestedOrientation(requestedOrientation);
        subtitleDragLayout = findViewById(R.id.player_subtitle_drag_layout);
        subtitleView = findViewById(R.id.player_subtitle_view);
        videoOverlayController = new VideoPlayController(
                this,
                findViewById(R.id.video_overlay_view),
                findViewById(R.id.video_display_view),
                findViewById(R.id.video_ab_view),
                findViewById(R.id.surface_overlay_view));
        // Paired with resumeOverlays in onRelease, as hideThumb is with showThumb.
        videoOverlayController.pauseOverlays();
        thumbOverlayView = findViewById(R.id.thumb_view);
        thumbOverlayView.hideThumb();
        videoOverlayController.setSpeedOverlay(thumbOverlayView.getThumbHelper());
        if (VideoSettings.getInstance().isRememberBrightness()) {
            videoOverlayController.setScreenBrightness(this, VideoSettings.getInstance().getPlayBrightness());
        }
        nativeAdParent = findViewById(R.id.player_native_ad_container_parent);
        nativeAdContainer = findViewById(R.id.player_native_ad_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdContainer.getLayoutParams();
        // Ad box is sized from the shorter screen side, e.g. 1080 gives 720 wide by 540 tall.
        layoutParams.width = UiUtil.getShorterSide(this) * 2 / 3;
        layoutParams.height = UiUtil.getShorterSide(this) / 2;
        nativeAdContainer.setLayoutParams(layoutParams);
        findViewById(R.id.image_close_native_ad).setOnClickListener(v -> {
            hideNativeAd();
        });
        // playerParent must be found before recreateTextureView, which adds the texture view into
        // it.
        playerParent = findViewById(R.id.player_parent);
        controlsView = view.findViewById(R.id.night_mode_cover_view);
        // Hidden at start; isControlsVisible and toggleControlsVisibility read and flip this view.
        controlsView.setVisibility(View.GONE);
        recreateTextureView();
        // Calls the event handler directly so subtitle state and the ad panel match current
        // playback before any event arrives.
        onMediaPlayStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        // Must be set here because onMediaItemChanged compares against its path.
        currentItem = AudioController.getInstance().getCurrentItem();
        if (VideoSettings.getInstance().isFirstTimeVideo()) {
            VideoSettings.getInstance().setFirstTimeVideo();
            // The help fragment is not added to the back stack, so back presses skip straight to
            // panel dismissal and the exit check.
            onDialogChanged(new VideoPlayerHelpFragment1(), false);
        }
        // Removed again in onRelease.
        SleepTimerController.getInstance().addListener(this);

        // Without the remember setting, subtitles go back to white at 18 sp on every open.
        if (!VideoSettings.getInstance().isRememberSubtitleSetting()) {
            VideoSettings.getInstance().setSubtitleColor(Color.WHITE);
            VideoSettings.getInstance().setSubtitleSize(18);
        }
        // Applies the stored subtitle settings now by calling the handler directly.
        onSubtitleSettingChanged(new SubtitleSettingEvent());
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.bindMediaItem(currentItem);
            MediaUtils.loadSubtitle(currentItem, subtitleView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Playback is started at most once per arming of autoPlay, and only while the controller
        // targets type 1.
        if (AudioController.getInstance().getDisplay().getType() == 1 && autoPlay) {
            autoPlay = false;
            AudioController.getInstance().startPlayback();
        }
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        videoOverlayController.resumeOverlays();
        thumbOverlayView.showThumb();
        SleepTimerController.getInstance().removeListener(this);
    }

    @EventSubscriber
    public void onMediaPlayStateChanged(FlagHolder event) {
        // Ads are hidden as soon as playback starts so they never cover running video.
        subtitleView.setPlaying(event.getValue());
        if (event.getValue()) hideNativeAd();
    }

    @EventSubscriber
    public void onMediaItemChanged(ItemHolder event) {
        // A new texture view is built only when the item path differs; an item with the same path
        // keeps the current surface and state.
        if (!currentItem.getPath().equals(event.getItem().getPath())) {
            recreateTextureView();
            videoOverlayController.setAbViewVisible(false);
            firstPrepare = true;
            aspectLocked = false;
        }
        currentItem = event.getItem();
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.bindMediaItem(event.getItem());
            MediaUtils.loadSubtitle(event.getItem(), subtitleView);
        }
    }

    @EventSubscriber
    public void onMediaPrepared(ItemFlagHolder event) {
        // The flag is the preparing state (see onSurfaceTextureAvailable), so sizing and reveal
        // wait until preparation is done.
        if (!event.isFlag()) {
            // A remembered time above 1000 offers the seek panel, but only on the first prepare of
            // this item.
            if (event.getItem().getRememberTime() > 1000 && firstPrepare) {
                videoOverlayController.showSeekPanel();
            }
            videoOverlayController.setViewSize(event.getItem().getWidth(), event.getItem().getHeight());
            // resetZoom is true, so each newly prepared video starts at zoom 1 in the current
            // display mode.
            applyDisplayMode(displayMode, true, false);
            // The texture view was made transparent when built; it is shown only now that the
            // video size is known.
            textureView.setAlpha(1.0f);
            firstPrepare = false;
        }
    }

    @EventSubscriber
    public void onSubtitleOffset(SubtitleOffsetEvent event) {
        // Re-syncs subtitles to the current progress so a new offset shows at once rather than on
        // the next tick.
        subtitleView.updatePosition(AudioController.getInstance().getProgress());
    }

    @EventSubscriber
    public void onSubtitleSettingChanged(SubtitleSettingEvent event) {
        subtitleView.setTextColor(VideoSettings.getInstance().getSubtitleColor());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VideoSettings.getInstance().getSubtitleSize());
        subtitleView.setVisibility(VideoSettings.getInstance().isSubtitleEnable() ? View.VISIBLE : View.GONE);
        subtitleDragLayout.setEnabled(VideoSettings.getInstance().isSubtitleEnable());
    }

    @EventSubscriber
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        subtitleView.setSubtitle(event.getMediaItem(), event.getSubtitle());
        // Dragging is allowed only when subtitles are enabled and a subtitle was actually loaded.
        subtitleDragLayout.setEnabled(VideoSettings.getInstance().isSubtitleEnable() && event.getSubtitle() != null);
    }

    @EventSubscriber
    public void onSubtitleDownloadResult(SubtitleDownloadEvent event) {
        String path = event.getPath();
        // A null path selects the failure message; either way the subtitle title is inserted into
        // the text.
        UiUtil.showToastText(this, Toast.LENGTH_SHORT,
                path != null ? getString(R.string.subtitle_download_succeed, event.getSubtitleInfo().getTitle()) : getString(R.string.subtitle_download_failed, event.getSubtitleInfo().getTitle()));
        // The path is passed on as received, null when the download failed.
        LyricDialogs.renameMediaItem(event.getRequest().getMediaItem(), path);
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder event) {
        subtitleView.updatePosition(event.getValue());
        // With sleep-after-track active, the overlay tip is hidden on each progress tick.
        if (AudioController.getInstance().isSleepAfterTrack()) {
            videoOverlayController.hideOverlayTip();
        }
    }

    @EventSubscriber
    public void onMediaDisplayChanged(RefHolder event) {
        // Leaving display type 1 means the video no longer renders here, so the activity closes.
        if (event.getRef().getType() != 1) {
            finish();
        }
    }

    @EventSubscriber
    public void onMediaPlayComplete(EmptyBox event) {
        finish();
    }

    @EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        ColorThemeManager.getInstance().applyThemeWithListener(getRootView(), this);
    }

    @EventSubscriber
    public void onPlayStateChange(BoolState event) {
        if (event.isEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (!VideoSettings.getInstance().isFollowSleep()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10119) {
            returnedFromResult = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in order: pop a stacked fragment, then close open panels, then the
        // double-press exit check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (videoOverlayController.dismissPanels()) {
            return;
        }
        // Example: a press at 0 ms shows the toast, one at 1500 ms exits, one at 2500 ms would
        // show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.video_exit));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int config = newConfig.orientation;
        videoOverlayController.onConfigurationChanged(newConfig);
        thumbOverlayView.onConfigurationChanged(newConfig);
        // Re-scales for the new screen shape while keeping the current zoom.
        applyDisplayMode(displayMode, false, false);
        if (getControllerFragment() != null) {
            // The menu fragment is popped and opened again on the back stack so it is rebuilt for
            // the new orientation.
            if (getControllerFragment() instanceof PlayerMenuFragment) {
                onBackPressed();
                onDialogChanged(new PlayerMenuFragment(), true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the menu fragment when it is showing, else to the overlay; returning
        // true keeps them from the default key handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (getControllerFragment() != null && getControllerFragment() instanceof PlayerMenuFragment) {
                ((PlayerMenuFragment) getControllerFragment()).adjustVolume(true);
            } else {
                videoOverlayController.adjustVolume(true);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (getControllerFragment() != null && getControllerFragment() instanceof PlayerMenuFragment) {
                ((PlayerMenuFragment) getControllerFragment()).adjustVolume(false);
            } else {
                videoOverlayController.adjustVolume(false);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback is paused only after coming back from both the 10119 request and the overlay
        // settings; the flag is cleared so this happens once, and the 500 ms delay defers the
        // pause.
        if (returnedFromResult && OverlayPermissionHelper.isReturnedFromSettings()) {
            OverlayPermissionHelper.setReturnedFromSettings(false);
            getRootView().postDelayed(() -> AudioController.getInstance().pausePlayback(), 500);
        }
    }

    @Override
    public void finish() {
        // For type 1 the surface is detached before pausing, then progress is saved and the sleep
        // timer cancelled; every exit path, including event handlers, runs through here.
        if (AudioController.getInstance().getDisplay().getType() == 1) {
            AudioController.getInstance().applyState(SurfaceTarget.empty());
            AudioController.getInstance().pausePlayback();
            AudioController.getInstance().saveProgress(AudioController.getInstance().getProgress());
            AudioController.getInstance().cancelSleepTimer();
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        // Only a type 1 display is paused; autoPlay is re-armed beforehand so onResume restarts
        // what was playing.
        if (AudioController.getInstance().getDisplay().getType() == 1) {
            if (AudioController.getInstance().isPlaying()) {
                autoPlay = true;
            }
            AudioController.getInstance().pausePlayback();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    public void onSleepTick(int state, long sleep) {
        playPosition = sleep;
        playState = state;
        // State 3 also opens the zoom panel; every tick refreshes the overlay progress.
        if (state == 3) videoOverlayController.showZoomPanel();
        videoOverlayController.updateProgress();
    }

    public static void start(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", autoPlay);
        // A non-activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDialogChanged(com.prisario.mediaplayer.activity.BaseFragment dialog, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment holds the controller container, tagged by its simple class
        // name; getControllerFragment reads that container.
        transaction.replace(R.id.video_play_controller_container, dialog, dialog.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public BaseFragment getControllerFragment() {
        try {
            // A fragment that is not a BaseFragment fails the cast; the exception is logged and
            // null returned.
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        } catch (Exception e) {
            LogUtil.logException("MainActivity", e);
        }
        return null;
    }

    public boolean isControlsVisible() {
        return controlsView.getVisibility() == View.VISIBLE;
    }

    public void toggleControlsVisibility() {
        controlsView.setVisibility(controlsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void recreateTextureView() {
        // The listener is cleared before removal so callbacks from the old texture no longer reach
        // this activity.
        if (textureView != null && textureView.getParent() != null) {
            textureView.setSurfaceTextureListener(null);
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new TextureView(this);
        // Full width, 200 dp tall, centred; scaleVideo later resizes it to the video.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, MediaUtils.dpToPx(this, 200f));
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        // Index 0 puts the video behind the other children of playerParent, such as overlays.
        playerParent.addView(textureView, 0);
        if (!VideoSettings.getInstance().isRememberAspectRatio()) {
            displayMode = 0;
        }
        textureView.setSurfaceTextureListener(this);
        // Kept invisible until onMediaPrepared sets alpha to 1.
        textureView.setAlpha(0);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (AudioController.getInstance().getDisplay().getType() == 1) {
            // Replays the prepared handling with the current preparing flag, so a video that
            // finished preparing before the texture existed is still sized and shown.
            AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(new Surface(surface)));
            onMediaPrepared(ItemFlagHolder.of(AudioController.getInstance().getCurrentItem(), AudioController.getInstance().isPreparing()));
        } else {
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setVideoSize(int vw, int vh) {
        SeekBarDrawables.resizeVideo(this, textureView, vw, vh);
    }

    public void applyDisplayMode(int mode, boolean resetZoom, boolean showPreview) {
        // Only resetZoom clears zoom; the mode is stored before scaling so later calls reuse it.
        if (resetZoom) zoomScale = 1f;
        displayMode = mode;
        SeekBarDrawables.scaleVideo(this, textureView, displayMode, zoomScale, aspectLocked);
        videoOverlayController.showProgressPreview(displayMode, showPreview);
    }

    public void refreshNativeAd() {
        // Posted to run after layout; the ad appears only while resumed and with no controller
        // fragment showing.
        nativeAdContainer.post(() -> {
            if (resumed && getControllerFragment() == null) {
                nativeAdParent.setVisibility(View.VISIBLE);
                nativeAdContainer.refreshAd();
            }
        });
    }

    public void hideNativeAd() {
        // Only acts when visible; the ad is refreshed after hiding so the next show has new
        // content.
        if (nativeAdParent.getVisibility() == View.VISIBLE) {
            nativeAdParent.setVisibility(View.GONE);
            nativeAdContainer.post(() -> nativeAdContainer.refreshAd());
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getPlayState() {
        return playState;
    }

    public void setSubtitleDragEnabled(boolean enable) {
        // The argument is inverted: passing true disables the drag layout.
        subtitleDragLayout.setEnabled(!enable);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void storeZoomScale(float scale) {
        // Only records the value; applyZoomScale scales without storing, so both are needed to
        // keep a zoom across re-scales.
        this.zoomScale = scale;
    }

    public float getZoomScale() { return zoomScale; }

    public void applyZoomScale(float scale) {
        SeekBarDrawables.scaleVideo(this, textureView, displayMode, scale, aspectLocked);
    }

    public void resetZoom() {
        // Leaves zoomScale unchanged.
        SeekBarDrawables.resetVideoScale(this, textureView);
    }

    public boolean isAspectLocked() {
        return aspectLocked;
    }

    public void setAspectLocked(boolean enabled) {
        aspectLocked = enabled;
    }
}
