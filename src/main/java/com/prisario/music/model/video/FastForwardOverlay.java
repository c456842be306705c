/*
 * Shows the double-tap fast-forward indicator and tracks how far a burst of taps would jump. Each
 * fastForward call counts a tap, labels the total jump and returns whether the caller may seek;
 * the first tap of a burst records the playback position as the base. A FastForwardHideRunnable is
 * posted 600 ms after each tap, and later taps cancel the pending one, so taps close together add
 * up. When the runnable fires it resets the burst state and fades the oval, and its listener then
 * stops the animation and hides the view.
 */
package com.prisario.music.model.video;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.OvalOverlayRightView;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.text.StringUtils;

import video.player.hd.videoplayer.R;

public class FastForwardOverlay extends BaseTipView {
    private View rootView;
    private ImageView imageView;
    private TextView timeText;
    /**
     * This field and the next four are package-visible so that the hide runnable and fade listener
     * can fade, stop and reset them.
     */
    OvalOverlayRightView ovalView;
    AnimationDrawable animation;
    int fastForwardCount = 0;
    long startPosition = 0;
    boolean first = true;
    /**
     * Seconds per tap. createView replaces this with the entry of the fast_time array chosen by
     * the fast-forward setting.
     */
    private int secondsStep = 10;

    public FastForwardOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    private Runnable hideRunnable = new FastForwardHideRunnable(this);

    @Override
    public void show() {
        super.show();
    }

    public boolean fastForward() {
        super.show();
        // Restores full opacity in case a previous fade left the oval at 0.1.
        ovalView.setAlpha(1.0f);
        boolean canSeek;
        if (first) {
            first = false;
            startPosition = AudioController.getInstance().getProgress();
        } else {
            if (null != hideRunnable) {
                rootView.removeCallbacks(hideRunnable);
            }
        }
        fastForwardCount++;
        String timeMessage;
        // Worked case with a 10 s step, a 60 s base and a 90 s video. Tap one reaches 70 s, which
        // is before the end, so the label is built from 10000 ms and true is returned. Tap three
        // reaches 90 s, so the label shows the 30000 ms left, a toast warns, the count resets and
        // false is returned.
        if (startPosition + secondsStep * fastForwardCount * 1000 >= AudioController.getInstance().getCurrentItem().getDuration()) {
            timeMessage = StringUtils.newStringBuilder("[+").append(MediaUtils.formatDurationMillis(AudioController.getInstance().getCurrentItem().getDuration() - startPosition)).append("]").toString();
            UiUtil.showToastRes(activity, R.string.video_play_fast_end);
            // Setting first here makes the next tap start a new burst from whatever the position
            // is then.
            fastForwardCount = 0;
            first = true;
            canSeek = false;
        } else {
            timeMessage = StringUtils.newStringBuilder("[+").append(MediaUtils.formatDurationMillis(secondsStep * fastForwardCount * 1000)).append("]").toString();
            canSeek = true;
        }
        timeText.setText(timeMessage);
        if (null != animation) {
            animation.start();
        }
        // Each tap reposts the hide, which pushes it to 600 ms after the latest tap.
        rootView.postDelayed(hideRunnable, 600);
        return canSeek;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.layout_video_overlay_fast_forward, null);
        timeText = rootView.findViewById(R.id.fast_forward_time_text);
        imageView = rootView.findViewById(R.id.fast_forward_image);
        ovalView = rootView.findViewById(R.id.oval_over_view);
        // The image's background must be an AnimationDrawable, or this cast fails.
        animation = (AnimationDrawable) imageView.getBackground();
        secondsStep = activity.getResources().getIntArray(R.array.fast_time)[VideoSettings.getInstance().getFastForwardTime()];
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
}
