/*
 * Shows a transparent, non-touchable rewind tip with an animated icon and a label holding the
 * total amount rewound so far. createView inflates the layout. It also reads the step size in
 * seconds from the fast_time array, using the saved fast-forward setting as the index. Each
 * updateRewind call shows the tip and adds one step. It then refreshes the label and reposts
 * tickRunnable 500 ms later. The first call of a run also records the current playback position as
 * basePosition.
 */
package com.prisario.music.model.video;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.OvalOverlayLeftView;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class RewindOverlay extends BaseTipView {
    private View rootView;
    private TextView rewindTimeText;

    private ImageView rewindImage;

    OvalOverlayLeftView ovalView;

    AnimationDrawable rewindAnimation;
    /**
     * Number of steps taken in the current run; the label shows stepSeconds times this count.
     */
    int rewindStep = 0;

    long basePosition = 0;

    /**
     * While true, the next updateRewind records a fresh basePosition instead of cancelling a
     * pending tickRunnable.
     */
    boolean firstRun = true;

    private Runnable tickRunnable = new RewindHideRunnable(this);

    private int stepSeconds = 10;

    public RewindOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_rewind, null);
        rewindTimeText = rootView.findViewById(R.id.rewind_time_text);
        rewindImage = rootView.findViewById(R.id.rewind_image);
        ovalView= rootView.findViewById(R.id.oval_over_view);
        rewindAnimation = (AnimationDrawable) rewindImage.getBackground();

        int positions[] = activity.getResources().getIntArray(R.array.fast_time);
        // The saved setting is an index into the fast_time array, not a number of seconds.
        stepSeconds =  positions[VideoSettings.getInstance().getFastForwardTime()];


        return rootView;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected boolean isTouchable() {
        return false;
    }

    public boolean updateRewind() {
        super.show();

        ovalView.setAlpha(1.0f);

        boolean showRewinding = false;
        String rewindString = "";
        if(firstRun) {
            firstRun = false;
            basePosition = AudioController.getInstance().getProgress();
        } else {
            // Cancels the previous post so that only the one made by the latest call stays
            // pending.
            if(tickRunnable != null)
                rootView.removeCallbacks(tickRunnable);
        }

        rewindStep++;

        // Example: with a base of 25000 ms and a 10 s step, the third call gives 25000 - 30000 <=
        // 0. The label then stops at the formatted base position and a start-of-video toast
        // appears.
        if(basePosition - (stepSeconds * rewindStep * 1000) <= 0) {
            rewindString = "[-" + MediaUtils.formatDurationMillis(basePosition) + "]";
            UiUtil.showToastRes(activity, R.string.video_play_rewind_start);
        } else {
            rewindString = "[-" + MediaUtils.formatDurationMillis(stepSeconds * rewindStep * 1000) + "]";
            showRewinding = true;
        }

        rewindTimeText.setText(rewindString);

        //animate Rewind Icon
        if(rewindAnimation != null) {
            rewindAnimation.start();
        }

        // Posted on every call.
        rootView.postDelayed(tickRunnable, 500);

        // True only while the full stepped amount still fits before the start of the video.
        return showRewinding;
    }


}
