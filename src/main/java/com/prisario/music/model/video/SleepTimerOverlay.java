/*
 * Covers the player with a black, non-touchable overlay that closes when its root view is clicked;
 * hiding it while it is showing first shows the sleep_close toast.
 */
package com.prisario.music.model.video;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class SleepTimerOverlay extends BaseTipView implements View.OnClickListener {

    public SleepTimerOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_sleep, null);
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void hide() {
        // The isShowing check keeps the toast from appearing when hide is called on an overlay
        // that is already hidden.
        if(isShowing())
            UiUtil.showToastRes(activity, R.string.sleep_close);
        super.hide();
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    protected boolean isTouchable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
