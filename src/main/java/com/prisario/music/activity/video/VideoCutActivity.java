/*
 * Lets the user pick a time range of one video, preview it and save that range as a new file.
 * interceptOnCreate reads the item from the "video" extra. initViews then wires up the surface,
 * the range view, a VideoRangePlayer and a thumbnail loader, and keeps the controls disabled until
 * onMediaReady enables them. Range changes turn fractions of getDuration() into positions for the
 * labels and for the player's start and end. startCut, given an output path, runs a VideoCutter
 * with this activity as its callback. updateProgress feeds the progress dialog, and showSaveDialog
 * opens the share dialog or ends the screen. onRelease stops the player, the loader and any cut
 * that was started.
 */
package com.prisario.music.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import app.media.util.MediaUtils;
import d.b.d.h.video.VideoListener;
import d.b.d.h.video.VideoRangePlayer;
import video.thumbnail.BitmapListener;
import video.thumbnail.VideoBitmapLoader;
import app.video.cut.CutCallback;
import app.video.cut.VideoCutter;
import app.video.dialog.CutProgressDialog;
import app.video.dialog.CutShareDialog;
import app.video.dialog.CutVideoDialog;
import app.theme.ColorStyle;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.RangeChangeListener;
import com.prisario.mediaplayer.view.VideoCutRangeView;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class VideoCutActivity extends BaseMediaActivity implements SurfaceHolder.Callback, RangeChangeListener, VideoListener, View.OnClickListener, BitmapListener, CutCallback {
    /**
     * updateProgress and showSaveDialog only touch it when it is non-null and visible.
     */
    CutProgressDialog progressDialog;
    private MediaItem mediaItem;
    SurfaceView surfaceView;
    private VideoCutRangeView rangeView;
    private VideoBitmapLoader cutterHelper;
    private VideoRangePlayer playerController;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView playButton;
    private View videoContainer;
    /**
     * Null until a cut starts; onRelease cancels it only when it is set.
     */
    private VideoCutter videoCutter;
    private TextView selectTimeView;
    private ImageView saveButton;

    /**
     * Does nothing while another cut is running. Both fractions are multiplied by getDuration()
     * and truncated. For example, 0.25 and 0.75 of 20000 give 5000 and 15000. Playback is paused
     * once the cut starts.
     */
    static void startCut(VideoCutActivity activity, String outputPath) {
        if (!VideoCutter.isRunning()) {
            // Map the selected range fractions onto the media length
            long startTime = (long) (activity.rangeView.getStartFraction() * activity.mediaItem.getDuration());
            long endTime = (long) (activity.rangeView.getEndFraction() * activity.mediaItem.getDuration());
            if (LogUtil.enabled) {
                Log.e("VideoCutter", "leftTime:" + TimeUtil.formatDuration(startTime));
                Log.e("VideoCutter", "rightTime:" + TimeUtil.formatDuration(endTime));
            }
            // A new cutter for each cut, replacing any earlier reference.
            activity.videoCutter = new VideoCutter();
            activity.videoCutter.start(activity, activity.mediaItem, outputPath, startTime, endTime, activity);
            activity.playerController.pauseInternal();
        }
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        UiUtil.fitViewToStatusBar(findViewById(R.id.status_bar_space));
        findViewById(R.id.title_back).setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.title_save);
        this.saveButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(app.media3.MediaUtils.getDisplayName(this.mediaItem));
        this.playButton = (ImageView) findViewById(R.id.video_cut_play);
        this.playButton.setOnClickListener(this);
        this.videoContainer = findViewById(R.id.video_cut_container);
        this.videoContainer.setOnClickListener(this);
        this.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        this.surfaceView.getHolder().addCallback(this);
        this.rangeView = (VideoCutRangeView) findViewById(R.id.video_cut_range_view);
        this.rangeView.setRangeChangeListener(this);
        this.startTimeView = (TextView) findViewById(R.id.start_time);
        this.endTimeView = (TextView) findViewById(R.id.end_time);
        this.selectTimeView = (TextView) findViewById(R.id.select_time);
        this.playerController = new VideoRangePlayer();
        this.playerController.setListener(this);
        // The surface is attached separately, in surfaceCreated.
        this.playerController.setMediaItem(this.mediaItem);
        // Controls stay disabled until the media is ready
        this.playButton.setEnabled(false);
        this.saveButton.setEnabled(false);
        this.rangeView.setEnabled(false);
        this.videoContainer.setEnabled(false);
        this.cutterHelper = new VideoBitmapLoader();
        this.cutterHelper.setListener(this);
        // Each thumbnail comes back through onBitmapReady and is added to the range view.
        this.cutterHelper.load(this.rangeView, this.mediaItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected boolean interceptOnCreate(Bundle bundle) {
        getWindow().addFlags(128);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        // The "video" extra that start() puts in the intent.
        this.mediaItem = (MediaItem) getIntent().getParcelableExtra("video");
        if (this.mediaItem == null) {
            this.mediaItem = MediaItem.createCategory(1);
        }
        return super.interceptOnCreate(bundle);
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        this.playerController.release();
        this.cutterHelper.release();
        // Skipped when no cut was ever started.
        if (this.videoCutter != null) {
            this.videoCutter.cancel();
        }
    }

    /**
     * Resets the labels to the full range 0..1. Because the flag passed is false, the player's
     * start and end positions are not changed. The minimum selectable fraction is 1000 in
     * getDuration() units. For example, with 20000 that is 0.05.
     */
    public void onMediaReady(MediaItem item) {
        this.playerController.play();
        onRangeChanged(this.rangeView, false, 0.0f, 1.0f);
        this.playButton.setEnabled(true);
        this.saveButton.setEnabled(true);
        this.rangeView.setEnabled(true);
        this.videoContainer.setEnabled(true);
        this.rangeView.setMinFraction(1000.0f / item.getDuration());
        // Posted, so the resize runs later from the surface view's message queue rather than
        // inside this call.
        this.surfaceView.post(new VideoCutResizeTask(this, item));
        this.playerController.pauseInternal();
    }

    public void showSaveDialog(String path) {
        // A null path means the cut failed: a toast is shown and the screen closes.
        if (path != null) {
            // The progress dialog is dismissed before the share dialog opens.
            if (this.progressDialog != null && this.progressDialog.isVisible()) {
                this.progressDialog.dismiss();
            }
            CutShareDialog cutShareDialog = new CutShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            cutShareDialog.setArguments(bundle);
            cutShareDialog.show(getSupportFragmentManager(), null);
            cutShareDialog.setShareCallback(new VideoCutResultListener(this));
            return;
        }
        UiUtil.showToastText(this, 0, getResources().getString(R.string.video_cut_error));
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                return;
            case R.id.title_save:
                CutVideoDialog saveDialog = new CutVideoDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", this.mediaItem);
                saveDialog.setArguments(bundle);
                saveDialog.setListener(new VideoCutSaveListener(this));
                saveDialog.show(getSupportFragmentManager(), null);
                return;
            case R.id.video_cut_container:
                // Tapping the video toggles between play and pause, while the play button only
                // starts playback.
                if (this.playerController.isPlaying()) {
                    this.playerController.pauseInternal();
                    return;
                } else {
                    this.playerController.play();
                    return;
                }
            case R.id.video_cut_play:
                this.playerController.play();
                return;
            default:
                return;
        }
    }

    /**
     * Opens the screen for one item, passed as the "video" extra that interceptOnCreate reads.
     */
    public static void start(Activity activity, MediaItem item) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("video", item);
        activity.startActivity(intent);
    }

    public void seekTo(int position) {
        // Turns the player position into a fraction; for example, 5000 of 20000 gives 0.25.
        this.rangeView.setProgress(((float) position) / this.mediaItem.getDuration(), false);
    }

    public void setPlayButtonVisible(boolean playing) {
        // The play button and its parent are hidden together while playing and shown together
        // while paused.
        this.playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        ((View) this.playButton.getParent()).setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    public void updateProgress(float progress) {
        // Progress is a fraction shown as a whole percent; 0.42 becomes 42. Zero and negative
        // values are ignored.
        if (this.progressDialog != null && this.progressDialog.isVisible() && progress > 0.0f) {
            this.progressDialog.updateProgress((int) (progress * 100.0f));
        }
    }

    public void onRangeDragged(VideoCutRangeView view, boolean fromUser, float fraction) {
        // Only drags made by the user seek; for example, 0.5 of 20000 seeks to 10000 after
        // truncation to int.
        if (fromUser) {
            this.playerController.seekTo((int) (fraction * this.mediaItem.getDuration()), false);
        }
    }

    @Override
    public void onBitmapReady(int flag, MediaItem item, Bitmap bitmap) {
        // Thumbnails are added to the strip in the order they arrive.
        this.rangeView.addThumbnail(bitmap);
    }

    /**
     * The fractions are scaled by getDuration() the same way as in startCut. When the flag is
     * set, the player's start and end positions are written, but only if they changed. The three
     * labels are always updated, and the selection length is the end minus the start.
     */
    public void onRangeChanged(VideoCutRangeView view, boolean fromUser, float startFraction, float endFraction) {
        if (LogUtil.enabled) {
            Log.e("VideoCutActivity", "onViewRangeChanged left:" + startFraction + " right:" + endFraction);
        }
        int startTime = (int) (this.mediaItem.getDuration() * startFraction);
        int endTime = (int) (this.mediaItem.getDuration() * endFraction);
        if (fromUser) {
            if (this.playerController.getStartPosition() != startTime) {
                this.playerController.setStartPosition(startTime);
            }
            if (this.playerController.getEndPosition() != endTime) {
                this.playerController.setEndPosition(endTime);
            }
        }
        this.startTimeView.setText(MediaUtils.formatDurationMillis(startTime));
        this.endTimeView.setText(MediaUtils.formatDurationMillis(endTime));
        // For example, 0.25 to 0.75 of 20000 gives the labels 5000 and 15000 and a selection of
        // 10000, before formatting.
        this.selectTimeView.setText(getString(R.string.cut_video_select_time, MediaUtils.formatDurationMillis(endTime - startTime)));
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player renders onto this holder; surfaceChanged and surfaceDestroyed do nothing.
        this.playerController.setSurfaceHolder(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the preview.
        this.playerController.pauseInternal();
    }

    @Override
    @app.bus.EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        // The status bar style is applied again after every theme change.
        UiUtil.setStatusBarStyle(this, false);
    }
}
