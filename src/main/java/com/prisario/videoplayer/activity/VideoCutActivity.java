/*
 * Lets the user preview a video and choose a span of it to cut. The video comes from the static
 * currentVideo; when it is null onCreate wires no views. onCreate probes the video's size and
 * rotation with a short-lived MediaPlayer, wires the range bar, time labels and save button, and
 * starts the loading dots. When the surface exists, surfaceCreated starts a WaveformTask for the
 * range bar and prepares the playback MediaPlayer on that surface. Range positions run from 0 to
 * 100 and become times by scaling the value of currentVideo.getSourceType(), treated as
 * milliseconds, and cutVideo hands start, end and save path to a CutVideoTask.
 */
package com.prisario.videoplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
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
import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.entity.Video;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import core.base.util.MusicActionIntents;
import core.base.video.dialog.CutDialogFragment;
import core.base.video.dialog.CutHelper;
import core.base.video.manager.ListenerRegistry;
import core.base.video.manager.WaveformTask;
import core.base.video.manager.media.CutVideoTask;
import core.base.video.manager.media.FileCopier;
import core.base.video.manager.media.VideoFileHelper;
import core.base.video.manager.media.VideoInfo;

import video.player.hd.videoplayer.R;

public class VideoCutActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Video to cut, handed in through this static field; onCreate and every time label read it.
     */
    public static Video currentVideo;


    /**
     * Both branches rescan media, notify ListenerRegistry's listeners, start a FileCopier on the
     * chosen path and show a CutDialogFragment with that path under the key "path". They differ in
     * the path used, in whether a FileCopier exception is caught and printed or left to propagate,
     * and in the dialog callback, OutputDialogCallback or FallbackDialogCallback.
     */
    public void openCutDialog(boolean useFirstPath, String firstPath, String secondPath) {
        if(useFirstPath) {
            VideoFileHelper.scanMedia(this);
            ListenerRegistry.getInstance().notifyListeners();

            new FileCopier(this, new File(firstPath));
            CutDialogFragment dialog = new CutDialogFragment();
            Bundle args = new Bundle();
            args.putString("path", firstPath);
            dialog.setArguments(args);
            dialog.setCallback(new OutputDialogCallback(this));
            dialog.show(this.getSupportFragmentManager(), (String)null);
        } else {
            VideoFileHelper.scanMedia(this);
            ListenerRegistry.getInstance().notifyListeners();

            try {
                new FileCopier(this, new File(secondPath));
            } catch (Exception e) {
                e.printStackTrace();
            }

            CutDialogFragment dialog = new CutDialogFragment();
            Bundle args = new Bundle();
            args.putString("path", secondPath);
            dialog.setArguments(args);
            dialog.setCallback(new FallbackDialogCallback(this));
            dialog.show(this.getSupportFragmentManager(), (String)null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(128);
        this.setContentView(R.layout.activity_video_cut);
        this.updateActionBarHeight();
        VideoInfo info;
        if(currentVideo != null) {
            // Rotation is read from the file once so that sizing and the cut task can use it
            // through videoInfo.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(currentVideo.getPath());
            // Video rotation in degrees
            String rotationText = retriever.extractMetadata(24);
            int rotation;
            // A missing or empty rotation entry counts as 0 degrees.
            if(rotationText != null && !rotationText.equals("")) {
                rotation = Integer.parseInt(rotationText);
            } else {
                rotation = 0;
            }

            // A separate player, prepared synchronously, is used only to learn the video's pixel
            // size and is then stopped and released; playback uses mediaPlayer, created in
            // surfaceCreated.
            MediaPlayer player = new MediaPlayer();

            try {
                player.setDataSource(currentVideo.getPath());
                player.prepare();
            } catch (IOException e) {
                if(DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
                // A video that cannot be prepared ends the screen, as in surfaceCreated.
                player.release();
                ToastUtil.show(this, 0, this.getResources().getString(R.string.video_play_file_not_found_exception));
                AndroidUtil.end(this);
                return;
            }

            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            player.stop();
            player.release();
            // For example, a 1920x1080 clip with rotation 90 gives VideoInfo(1920, 1080, 90);
            // width and height are the player's values and are not swapped for the rotation.
            info = new VideoInfo(videoWidth, videoHeight, rotation);
        } else {
            // Without a video, videoInfo becomes an all-zero VideoInfo rather than null.
            info = new VideoInfo(0, 0, 0);
        }

        this.videoInfo = info;
        // Views are wired only for a video with a name or a path; otherwise no surface callback is
        // registered either.
        if(currentVideo != null && (currentVideo.getName() != null || currentVideo.getPath() != null)) {
            this.findViewById(R.id.title_back).setOnClickListener(new BackClickListener(this));
            this.findViewById(R.id.play_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.surfaceView_layout).setOnClickListener(new SurfaceClickListener(this));
            this.surfaceLayout = (RelativeLayout)this.findViewById(R.id.surfaceView_layout);
            this.surfaceView = (SurfaceView)this.findViewById(R.id.surfaceView);
            this.surfaceView.setZOrderOnTop(true);
            this.surfaceView.setZOrderMediaOverlay(true);
            this.rangeBar = (RangeBar)this.findViewById(R.id.rangebar);
            this.rangeBar.setBackgroundColor(this.getResources().getColor(R.color.black));
            this.rangeBar.a(new RangeChangeListener(this));
            // rangeStart and rangeEnd take their first values from the bar here, replacing the
            // field defaults 0 and 100.
            this.rangeEnd = this.rangeBar.b();
            this.rangeStart = this.rangeBar.a();
            this.surfaceHolder = this.surfaceView.getHolder();
            // Registering this callback is what leads to surfaceCreated, where playback is
            // prepared.
            this.surfaceHolder.addCallback(this);
            this.rangeBar.a(100);
            this.rangeBar.a(new RangeSeekListener(this));
            this.startTimeView = (TextView)this.findViewById(R.id.start_time);
            this.startTimeView.setText(MusicActionIntents.formatTime(0));
            this.endTimeView = (TextView)this.findViewById(R.id.end_time);
            this.selectTimeView = (TextView)this.findViewById(R.id.select_time);
            // The selected length starts as the whole video: the getSourceType() value divided by
            // 1000 gives seconds, so 95000 becomes 95 before formatting.
            this.selectTimeView.setText(this.getString(R.string.cut_video_select_time, new Object[]{MusicActionIntents.formatTime(currentVideo.getSourceType() / 1000)}));

            this.saveButton = (ImageView)this.findViewById(R.id.title_save);
            this.saveButton.setEnabled(false);
            this.saveButton.setOnClickListener(new SaveClickListener(this));
            this.updateEndTime();
            this.titleView = (TextView)this.findViewById(R.id.title_name);
            this.titleView.setText(currentVideo.getName());
            loadingLayout = (RelativeLayout)this.findViewById(R.id.loading_layout);
            this.pointImage1 = (ImageView)this.findViewById(R.id.point1);
            this.pointImage2 = (ImageView)this.findViewById(R.id.point2);
            this.pointImage3 = (ImageView)this.findViewById(R.id.point3);
            // Starts the loading dots; onDestroy removes pointRunnable from the same handler.
            this.pointHandler.post(this.pointRunnable);
        }

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(currentVideo == null) {
            ToastUtil.show(this, 0, this.getResources().getString(R.string.video_play_file_not_found_exception));
            AndroidUtil.end(this);
        }

        try {
            // Any exception from creating or starting the waveform task is swallowed, so the
            // playback setup below still runs.
            new WaveformTask(this, this.rangeBar, this.videoInfo, currentVideo, new WaveformCallback(this)).execute(new String[]{""});
        } catch (Exception e) {
            ;
        }

        // A player left from an earlier surface creation is released first, so only one playback
        // player is held.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));

        // If the source cannot be set, the player is released and set to null before the screen
        // ends, so onDestroy skips stopping and releasing it.
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(currentVideo.getPath());
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            ToastUtil.show(this, 0, this.getResources().getString(R.string.video_play_file_not_found_exception));
            AndroidUtil.end(this);
            return;
        }

        // Sizing uses surfaceLayout's current width and height, so it depends on that layout
        // having been measured by now.
        this.adjustSurfaceSize();
        if(this.mediaPlayer != null) {
            this.findViewById(R.id.play_layout).setVisibility(0);
            this.progressHandler.post(this.progressUpdater);
            // prepareAsync returns at once; the ready player is reported to PreparedListener.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    /**
     * Start and end times are passed to the task unchanged, together with the rotation found in
     * onCreate; the result comes back through CutTaskCallback.
     */
    private void cutVideo(long startTime, long endTime, String savePath) {
        (new CutVideoTask(this, currentVideo, videoInfo.getRotation(), startTime, endTime, savePath, new CutTaskCallback(this))).execute(new String[0]);
    }

    /**
     * The span is a share of 100: for a 120000 ms video with range 20 to 70, (70 - 20) * 120000 /
     * 100 / 1000 = 60 seconds; multiplying before dividing keeps whole-second precision in int
     * math.
     */
    public void updateSelectTime() {
        TextView selectView = this.selectTimeView;
        Object[] args = new Object[1];
        int duration = currentVideo.getSourceType();
        args[0] = MusicActionIntents.formatTime((this.rangeEnd - this.rangeStart) * duration / 100 / 1000);
        selectView.setText(this.getString(R.string.cut_video_select_time, args));
    }

    /**
     * The label shows the player's current position in seconds, so mediaPlayer must not be null
     * here.
     */
    public void updateStartTime() {
        int startSeconds = currentVideo.getSourceType() * this.rangeStart / 100 / 1000;
        TextView startView = this.startTimeView;
        String text = MusicActionIntents.formatTime(this.mediaPlayer.getCurrentPosition() / 1000);
        startView.setText(text);
    }

    /**
     * Resizes only once both the player and the surface view exist, using the video size stored in
     * videoInfo.
     */
    public void adjustSurfaceSize() {
        if(this.mediaPlayer != null && this.surfaceView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.surfaceView.getLayoutParams();
            int[] size = this.computeSurfaceSize(0, this.videoInfo.getWidth(), this.videoInfo.getHeight());
            params.width = size[0];
            params.height = size[1];
            this.surfaceView.setLayoutParams(params);
        }

    }

    /**
     * The first argument is not used; width / height gives the ratio, e.g. 1920x1080 gives about
     * 1.78.
     */
    public int[] computeSurfaceSize(int unused, int width, int height) {
        float ratio = (float)width / (float)height;
        return this.computeFitSize(this, ratio);
    }


    // Fits a width/height ratio into the surface container, returns {width, height}
    public int[] computeFitSize(Context context, float ratio) {
        float layoutWidth = (float)this.surfaceLayout.getWidth();
        float layoutHeight = (float)this.surfaceLayout.getHeight();
        int width;
        int height;
        // Ratios above 1 fill the container width; others fill its height. In a 1080x600
        // container, ratio 1.78 gives 1080x606 and ratio 0.5 gives 300x600.
        if(ratio > 1.0F) {
            width = (int)layoutWidth;
            height = (int)((float)width / ratio);
        } else {
            height = (int)layoutHeight;
            width = (int)((float)height * ratio);
            // Fallback when filling the height is too wide: in a 500x1000 container, ratio 0.8
            // gives width 800, which exceeds 500, so the size becomes 500x625.
            if((float)width > layoutWidth) {
                width = (int)layoutWidth;
                height = (int)((float)width / ratio);
            }
        }

        return new int[]{width, height};
    }

    /**
     * Index 1, 2 or 3 enlarges the matching dot and shrinks the other two; any other index leaves
     * the images unchanged.
     */
    public void updatePointImages(int index) {
        switch(index) {
            case 1:
                this.pointImage1.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
                this.pointImage2.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.pointImage3.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                break;
            case 2:
                this.pointImage1.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.pointImage2.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
                this.pointImage3.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                break;
            case 3:
                this.pointImage1.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.pointImage2.setImageDrawable(this.getResources().getDrawable(R.drawable.small_p));
                this.pointImage3.setImageDrawable(this.getResources().getDrawable(R.drawable.large_p));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the playback player and clears the field, then drops any pending run of
        // pointRunnable on pointHandler.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.pointHandler.removeCallbacks(this.pointRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(this.mediaPlayer != null) {
            // Playback pauses whenever the activity leaves the foreground, without setting
            // pausedByUser.
            this.mediaPlayer.pause();
        }

        this.findViewById(R.id.play_layout).setVisibility(0);
    }

    @Override
    protected void onStop() {
        // Marks the activity inactive and keeps the playback position, in milliseconds, in
        // savedPosition.
        this.isActive = false;
        if(this.mediaPlayer != null) {
            this.mediaPlayer.isPlaying();
            this.savedPosition = this.mediaPlayer.getCurrentPosition();
        }

        super.onStop();
    }



    /**
     * Unlike onPause, this records a user pause in pausedByUser; mediaPlayer must not be null.
     */
    public void pausePlayback() {
        this.findViewById(R.id.play_layout).setVisibility(0);
        this.mediaPlayer.pause();
        this.pausedByUser = true;
    }

    /**
     * Needs endTimeView assigned first, as onCreate does before calling it; shows the full length
     * in seconds.
     */
    public void updateEndTime() {
        String text = MusicActionIntents.formatTime(currentVideo.getSourceType() / 1000);
        this.endTimeView.setText(text);
    }


    ImageView saveButton;
    TextView startTimeView;
    private TextView endTimeView;
    private TextView selectTimeView;
    private TextView titleView;
    MediaPlayer mediaPlayer;
    private ImageView pointImage1;
    private ImageView pointImage2;
    private ImageView pointImage3;
    public static boolean fromWelcome;
    public float scaleFactor;
    private SurfaceHolder surfaceHolder;
    RangeBar rangeBar;
    private VideoInfo videoInfo;
    public Drawable placeholderDrawable;
    boolean pausedByUser = false;
    Executor executor = Executors.newFixedThreadPool(100);
    RelativeLayout loadingLayout;
    private RelativeLayout surfaceLayout;
    private SurfaceView surfaceView;
    CutHelper cutHelper;
    boolean isActive = true;
    int savedPosition = 0;

    /**
     * Range positions on a 0 to 100 scale, overwritten from the range bar in onCreate and scaled
     * by duration / 100 in the time labels.
     */
    int rangeStart = 0;
    int rangeEnd = 100;
    Handler progressHandler = new Handler();
    /**
     * Runnable for progressHandler, first posted in surfaceCreated.
     */
    Runnable progressUpdater = new ProgressRunnable(this);
    @SuppressLint({"HandlerLeak"})
    Handler messageHandler = new CutMessageHandler(this);

    int pointStyle = 3;
    Handler pointHandler = new Handler();
    Runnable pointRunnable = new PointRunnable(this);
}
