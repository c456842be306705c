/*
 * Shows a captured video frame in an overlay with close, share and save buttons, and pauses
 * playback while it is up. showCapture rejects a null frame with a toast. Otherwise it calls show,
 * which notes whether audio was playing and pauses it, and then puts the frame in the image view.
 * Save and share hand the held bitmap to background tasks on the network executor. hide drops the
 * bitmap, clears the image and resumes playback only if show had paused it.
 */
package com.prisario.music.model.video;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.task.ExecutorHolder;

import video.player.hd.videoplayer.R;

public class CaptureOverlay extends BaseTipView implements View.OnClickListener {
    private ImageView captureImage;
    private LinearLayout bottomLayout;
    private Bitmap capturedBitmap;
    /**
     * Whether playback was running when the overlay opened, so that hide restores only that state.
     */
    private boolean wasPlaying;

    public CaptureOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        wasPlaying = AudioController.getInstance().isPlaying();
        if (wasPlaying) {
            AudioController.getInstance().pausePlayback();
        }
    }

    @Override
    protected View createView() {
        View root = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_capture, null);
        captureImage = root.findViewById(R.id.video_capture_image);
        bottomLayout = root.findViewById(R.id.layout_capture_bottom);
        root.findViewById(R.id.video_capture_close).setOnClickListener(this);
        root.findViewById(R.id.video_capture_share).setOnClickListener(this);
        root.findViewById(R.id.video_capture_save).setOnClickListener(this);
        updateBottomMargin(bottomLayout);
        return root;
    }

    @Override
    public void hide() {
        super.hide();
        // Drops this overlay's frame reference; a save task already queued holds its own
        // reference, taken at construction.
        capturedBitmap = null;
        if (null != captureImage) {
            captureImage.setImageDrawable(null);
        }
        if (wasPlaying) {
            AudioController.getInstance().startPlayback();
        }
    }

    @Override
    protected boolean isTouchable() {
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != bottomLayout) {
            updateBottomMargin(bottomLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_capture_save: {
                String message = activity.getString(R.string.video_save_to);
                // Saving runs off the main thread. The localized prefix is read here so the task
                // can show it together with the saved path.
                ExecutorHolder.getNetworkExecutor().execute(new ScreenshotSaveTask(CaptureOverlay.this, capturedBitmap, message));
                break;
            }
            case R.id.video_capture_share: {
                ExecutorHolder.getNetworkExecutor().execute(new ShareFrameTask(CaptureOverlay.this, capturedBitmap));
                break;
            }
            case R.id.video_capture_close:
                hide();
                break;
        }
    }

    public void showCapture(Bitmap bitmap) {
        if (null == bitmap) {
            UiUtil.showToastRes(activity, R.string.video_cut_error);
            return;
        }
        // show runs before the bitmap is set, so its pause step happens first and the image view
        // is filled afterwards.
        show();
        capturedBitmap = bitmap;
        captureImage.setImageBitmap(capturedBitmap);
    }

    /**
     * In portrait the bar sits 24dp plus the status bar height above the bottom; in landscape it
     * sits just 24dp. For example, with a 63px status bar and 24dp equal to 72px, that gives 135px
     * in portrait and 72px in landscape. The cast requires the bar's layout params to be
     * FrameLayout params.
     */
    public void updateBottomMargin(LinearLayout capture_bottom) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) capture_bottom.getLayoutParams();
        if (portrait) {
            int statusBarHeight = MediaUtils.getStatusBarHeight(activity);
            params.bottomMargin = MediaUtils.dpToPx(activity, 24f) + statusBarHeight;
        } else {
            params.bottomMargin = MediaUtils.dpToPx(activity, 24f);
        }
        capture_bottom.setLayoutParams(params);
    }
}
