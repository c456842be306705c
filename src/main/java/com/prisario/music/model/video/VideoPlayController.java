/*
 * Routes the video screen's gestures and key actions to the activity, the shared AudioController
 * and a set of overlay panels and tips. The constructor creates the tips and panels, registers
 * itself with the overlay view, surface overlay and frame loader, and starts unlocked.
 * setSpeedOverlay must supply the preview overlay before any method that uses it without a null
 * check. Touch handling shares seekPosition, seeking and scrollDistance: reset() clears them,
 * onGesture updates them, and onTouchUp commits a pending seek and hides the tips. Frame previews
 * requested in showItemAt come back through onBitmapReady.
 */
package com.prisario.music.model.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import app.overlay.SeekBarDrawables;
import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import video.thumbnail.BitmapListener;
import video.thumbnail.VideoBitmapLoader;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;
import androidx.core.math.MathUtils;
import video.player.hd.videoplayer.R;

public class VideoPlayController implements BitmapListener {
	private VideoPlayActivity activity;
	private CaptureOverlay captureOverlay;
	private SpeedOverlay seekOverlay;
	private SleepTimerOverlay zoomOverlay;
	private BrightnessTipView brightnessTip;
	private VolumeTipView volumeTip;
	private VideoBitmapLoader eventDispatcher;
	private VideoOverlayView overlayView;
	private ThumbPreviewOverlay speedOverlay;
	private SurfaceOverlayView surfaceOverlay;
	private ContinuePlayOverlay aspectOverlay;
	private VideoABView abView;
	private QueueOverlay ctrlOverlay;
	private SubtitleOverlay equalizerOverlay;
	private ZoomOverlay subtitleOverlay;
	private RewindOverlay lockOverlay;
	private FastForwardOverlay repeatOverlay;

	private boolean locked;
	private int seekPosition;
	private boolean seeking = false;
	private float scrollDistance = 0;

	@Override
	public void onBitmapReady(int type, MediaItem item, Bitmap bitmap) {
		// Type 11 is the one showItemAt passes to loadFrame, so only those preview frames reach
		// the speed overlay.
		if (type == 11) {
			speedOverlay.setFrameBitmap(bitmap);
		}
	}

	public VideoPlayController(VideoPlayActivity activity,
			VideoOverlayView overlayView, VideoDisplayView ctrlOverlay,
			VideoABView aView, SurfaceOverlayView soView) {
		this.activity = activity;
		this.overlayView = overlayView;
		this.overlayView.setOverlayListener(this);
		this.overlayView.setDisplayView(ctrlOverlay);
		this.abView = aView;
		eventDispatcher = new VideoBitmapLoader();
		eventDispatcher.setListener(this);
		brightnessTip = new BrightnessTipView(activity);
		volumeTip = new VolumeTipView(activity);
		surfaceOverlay = soView;
		surfaceOverlay.setVideoController(this);
		captureOverlay = new CaptureOverlay(activity);
		seekOverlay = new SpeedOverlay(activity);
		zoomOverlay = new SleepTimerOverlay(activity);
		aspectOverlay = new ContinuePlayOverlay(activity);
		this.ctrlOverlay = new QueueOverlay(activity);
		equalizerOverlay = new SubtitleOverlay(activity);
		subtitleOverlay = new ZoomOverlay(activity);
		lockOverlay = new RewindOverlay(activity);
		repeatOverlay = new FastForwardOverlay(activity);
		// Applies the unlocked state to the overlay view, surface gestures and subtitle dragging
		// without a toast; it needs surfaceOverlay to be assigned first.
		setLocked(false, false);
	}

	public void onGesture(MotionEvent event, int action, float x, float y) {
		if (action == MotionEvent.ACTION_MOVE) {
			MediaItem item = overlayView.getMediaItem();
			if (item != null) {
				if (seekPosition == -1) {
					seekPosition = AudioController.getInstance().getProgress();
				}
				// Example: in landscape a move of x = 0.05 adds 0.05 × 120 × 1000 = 6000 ms to the
				// target, and in portrait 3000 ms; each move adds to the previous target rather
				// than to the playback position.
				float rate = UiUtil.isLandscape(activity) ? 120f : 60f;
				seekPosition = (int) (x * rate * 1000 + seekPosition);
				// Keeps the target within 0 and the item's getDuration() value, however far the
				// finger moves.
				seekPosition = MathUtils
						.clamp(seekPosition, 0, item.getDuration());
				overlayView.dispatchSeekTouch(event, y);
				seeking = true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			if (overlayView.getVisibility() == View.VISIBLE) {
				overlayView.removeHideCallback();
				overlayView.hideControls(false);
			}
			// A down event's value is used as a brightness delta on the tip's current level.
			brightnessTip.setBrightness(x);
		} else if (action == MotionEvent.ACTION_UP) {
			scrollDistance += x;
			// Small deltas accumulate until they reach 0.1 in either direction: 0.04, 0.04 and
			// 0.04 sum to 0.12 and give one volume step up, then the sum restarts at 0.
			if (Math.abs(scrollDistance) >= 0.1f) {
				adjustVolume(scrollDistance > 0);
				scrollDistance = 0;
			}
		}
	}
	
	public void captureFrame(MediaItem item) {
		if (item != null) {
			SeekBarDrawables.setFullScreen(activity, true);
			overlayView.hideControls(true);
			float[] size = SeekBarDrawables.computeDisplaySize(activity, activity.getDisplayMode());
			// A zero width or height means no displayable size was found, so no bitmap is grabbed
			// and an error toast is shown.
			if (size[0] != 0 && size[1] != 0) {
				Bitmap bitmap = activity.getTextureView().getBitmap((int) size[0],
						(int) size[1]);
				if(activity.isAspectLocked()) {
					// mirror the captured frame horizontally
					Matrix matrix = new Matrix();
					matrix.postScale(-1, 1);
					// createBitmap with the matrix returns a new mirrored copy at the same size,
					// with filtering on.
					captureOverlay.showCapture(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
				} else {
					captureOverlay.showCapture(bitmap);
				}
			} else {
				UiUtil.showToastRes(activity, R.string.video_cut_error);
			}
		}
	}

	public void pauseOverlays() {
		ctrlOverlay.register();
		equalizerOverlay.register();
	}

	public void resumeOverlays() {
		ctrlOverlay.unregister();
		equalizerOverlay.unregister();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Only these five components are told about the new configuration.
		overlayView.onConfigurationChanged(newConfig);
		ctrlOverlay.onConfigurationChanged(newConfig);
		seekOverlay.onConfigurationChanged(newConfig);
		aspectOverlay.onConfigurationChanged(newConfig);
		captureOverlay.onConfigurationChanged(newConfig);
	}

	public float scaleRate(float scale) {
		// Multiplies the current zoom by the factor and clamps the result to 0.25–8: zoom 4 times
		// 3 gives 8, and zoom 0.5 times 0.25 gives 0.25.
		return Math.min(Math.max(activity.getZoomScale() * scale, 0.25f), 8);
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked, boolean showTip) {
		if (showTip) {
			UiUtil.showToastRes(activity, locked ? R.string.play_lock : R.string.play_unlock);
		}
		this.locked = locked;
		overlayView.setLocked(locked);
		// Surface gestures are disabled while locked, and subtitle dragging is enabled exactly
		// when locked.
		surfaceOverlay.setGestureDisabled(locked);
		activity.setSubtitleDragEnabled(locked);
	}

	public void setScreenBrightness(Activity activity, float brightness) {
		// -1 keeps the brightness currently in effect
		BrightnessTipView.setBrightness(activity,
				brightness == -1f ? BrightnessTipView.getBrightness(activity) : brightness);
	}

	public void setViewSize(int width, int height) {
		activity.setVideoSize(width, height);
	}

	public void setAllOverlaysVisible(boolean show) {
		// Showing affects only the speed overlay; hiding also hides the volume and brightness
		// tips.
		if (show) {
			speedOverlay.show();
		} else {
			volumeTip.hide();
			speedOverlay.hide();
			brightnessTip.hide();
		}
	}

	public void showSeekOverlayPanel() {
		// Each panel opener hides the controls, cancels the overlay view's pending hide callback
		// and forces full screen before showing its panel; showZoomPanel only hides the controls.
		overlayView.hideControls(false);
		overlayView.removeHideCallback();
		SeekBarDrawables.setFullScreen(activity, true);
		seekOverlay.show();
	}

	public void showCtrlPanel() {
		overlayView.hideControls(false);
		overlayView.removeHideCallback();
		SeekBarDrawables.setFullScreen(activity, true);
		ctrlOverlay.show();
	}

	public void showEqualizerPanel() {
		overlayView.hideControls(false);
		overlayView.removeHideCallback();
		SeekBarDrawables.setFullScreen(activity, true);
		equalizerOverlay.show();
	}

	public void showZoomPanel() {
		overlayView.hideControls(true);
		zoomOverlay.show();
	}

	public boolean dismissPanels() {
		// Closes at most one panel per call, checking the six in this order, and returns false
		// only when none of them is showing; other overlays and the tips are not checked.
		if (ctrlOverlay.isShowing()) {
			ctrlOverlay.hide();
			return true;
		} else if (seekOverlay.isShowing()) {
			seekOverlay.hide();
			return true;
		} else if (zoomOverlay.isShowing()) {
			zoomOverlay.hide();
			return true;
		} else if (aspectOverlay.isShowing()) {
			aspectOverlay.hide();
			return true;
		} else if (captureOverlay.isShowing()) {
			captureOverlay.hide();
			return true;
		} else if (equalizerOverlay.isShowing()) {
			equalizerOverlay.hide();
			return true;
		}
		return false;
	}

	public void requestExit() {
		activity.finish();
	}

	public void adjustVolume(boolean up) {
		// Same preparation as a brightness change: visible controls are hidden and their pending
		// hide is cancelled before the volume tip changes.
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.removeHideCallback();
			overlayView.hideControls(false);
		}
		volumeTip.changeVolume(up);
	}

	public void showItemAt(MediaItem item, int position) {
		speedOverlay.show();
		// Hidden controls are shown again, and full screen is left first unless the player is
		// locked.
		if (overlayView.getVisibility() != View.VISIBLE) {
			if (!locked) {
				SeekBarDrawables.setFullScreen(activity, false);
			}
			overlayView.showControls(true);
		}

		if (item != null) {
			// Example: with a 60000 ms item, -500 becomes 0 and 70000 becomes 60000 before the
			// preview update and frame request.
			position = MathUtils.clamp(position, 0, item.getDuration());
			speedOverlay.updateProgress(item, position);
			eventDispatcher.loadFrame(11, item, position);
		}
	}

	public void toggleControls() {
		overlayView.toggleControls();
	}

	public void hideSpeedOverlay() {
		if (speedOverlay != null) {
			speedOverlay.resetIndicator();
		}
	}

	public void updateOverlay() {
		overlayView.showRemainingTime();
	}

	public void updateProgress() {
		overlayView.showTimingText(activity.getPlayState(), activity.getPlayPosition());
	}

	public void setSpeedOverlay(ThumbPreviewOverlay tpo) {
		speedOverlay = tpo;
	}

	public void setSpeedOffset(int offset) {
		// Adds 16 dp converted to pixels; if that comes to 32 px, an offset of 100 moves the
		// indicator to 132.
		offset = (int) (MediaUtils.dpToPx(activity, 16) + offset);
		speedOverlay.moveIndicator(offset);
	}

	public void setPlaybackRate(float scale) {
		activity.applyZoomScale(scaleRate(scale));
		subtitleOverlay.showScale(scaleRate(scale));
	}

	public void setSpeedPreview(float scale) {
		activity.storeZoomScale(scaleRate(scale));
	}

	public void showProgressPreview(int percent, boolean animate) {
		overlayView.updateRatio(percent, animate);
	}

	public void showSeekPanel() {
		overlayView.hideControls(true);
		if (VideoSettings.getInstance().getResumePlayVideo() == 2) {
			aspectOverlay.show();
		}
	}

	public void hideOverlayTip() {
		overlayView.showRemainingTime();
	}

	public void setSubtitle(String subtitle) {
		subtitleOverlay.showText(subtitle);
	}

	public void setAbViewVisible(boolean visible) {
		abView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void onFastSeek(int keyCode) {
		int[] resources = activity.getResources().getIntArray(R.array.fast_time);
		// The setting is an index into the fast_time array, and the entry is used as seconds; an
		// entry of 10 with progress 3000 rewinds to max(0, 3000 - 10000) = 0.
		int position = resources[VideoSettings.getInstance().getFastForwardTime()];
		int seekPosition;
		// 5 rewinds and 6 fast-forwards while double tap seeking is on; anything else toggles playback
        if (VideoSettings.getInstance().isDoubleTap()
                && keyCode == 5
                && !repeatOverlay.isShowing()) {
            seekPosition = Math.max(0, AudioController.getInstance().getProgress() - 1000 * position);
            // If the rewind overlay reports false, the player seeks to 1 ms instead and the
            // computed target is dropped.
            if (!lockOverlay.updateRewind()) {
                AudioController.getInstance().seekTo(1, false);
                return;
            }
        } else if (VideoSettings.getInstance().isDoubleTap()
                && keyCode == 6
                && !lockOverlay.isShowing()) {
            // The forward target is capped at the current item's getDuration() value.
            seekPosition = Math.min(AudioController.getInstance().getCurrentItem().getDuration(), AudioController.getInstance().getProgress() + 1000 * position);
            if (!repeatOverlay.fastForward()) {
                // Likewise, a false result from fastForward() seeks to one millisecond before the
                // end, passing true to seekTo.
                AudioController.getInstance().seekTo(AudioController.getInstance().getCurrentItem().getDuration() - 1, true);
                return;
            }
        } else {
            // While either seek overlay is showing, a tap does not toggle playback; pausing also
            // refreshes the native ad.
            if (!repeatOverlay.isShowing() && !lockOverlay.isShowing()) {
                if (AudioController.getInstance().isPlaying()) {
                    AudioController.getInstance().pausePlayback();
					activity.refreshNativeAd();
                } else {
                    AudioController.getInstance().startPlayback();
                }
            }
            return;
        }
        // Reached only from the two seek branches that did not return early.
        AudioController.getInstance().seekTo(seekPosition, false);
	}

	public void reset() {
		// -1 marks that no move has set a seek target; reset() has to run before a gesture so that
		// onTouchUp commits only this gesture's target.
		this.seekPosition = -1;
		this.seeking = false;
		this.scrollDistance = 0;
	}

	public void onTouchUp(MotionEvent event) {
		// A seek is committed only if a move set a target since the last reset. The bar's drag ends
		// first, so this gesture's target is the one that stays.
		if (seekPosition != -1) {
			overlayView.dispatchSeekTouch(event, 0);
			AudioController.getInstance().seekTo(seekPosition, false);
		}
		if (speedOverlay != null) {
			speedOverlay.hide();
		}
		if (brightnessTip != null) {
			brightnessTip.hide();
		}
		// Controls are shown again only when this touch did a seek and the overlay view is
		// visible.
		if (seeking && overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
			overlayView.showControls(false);
		}
	}
}
