/*
 * Offers a start-over choice for the current video and hides itself after three seconds. show
 * posts a ContinuePlayHideRunnable on the shared Dispatcher with a 3000 ms delay, and hide removes
 * it, so a manual close leaves no pending call behind. Tapping start over seeks playback to zero,
 * and tapping either it or the outside area hides the overlay. The control row's bottom margin
 * follows the orientation and is recomputed on configuration changes.
 */
package com.prisario.music.model.video;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.Dispatcher;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

/**
 * Overlay that asks the user whether to continue playback or start over.
 */
public class ContinuePlayOverlay extends BaseTipView implements View.OnClickListener {
    private LinearLayout controlLayout;
    /**
     * A single instance per overlay, so the same object that was posted to the Dispatcher can
     * later be removed.
     */
    private Runnable hideRunnable = new ContinuePlayHideRunnable(this);

    public ContinuePlayOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        Dispatcher.getInstance().postDelayed(hideRunnable, 3000);
    }

    @Override
    protected View createView() {
        View root = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_continue_play, null);
        TextView startOver = root.findViewById(R.id.tv_start_over);
        // The start-over label takes the theme's border color.
        int color = ColorThemeManager.getInstance().getTheme().getBorderColor();
        startOver.setTextColor(color);

        root.findViewById(R.id.continue_play_outside).setOnClickListener(this);
        controlLayout = root.findViewById(R.id.layout_continue_play);
        updateBottomMargin(controlLayout);
        startOver.setOnClickListener(this);
        return root;
    }

    @Override
    public void hide() {
        super.hide();
        // Cancels the pending auto-hide so that the next show starts one fresh three-second timer.
        Dispatcher.getInstance().remove(hideRunnable);
    }

    @Override
    protected Drawable createBackground() {
        int radius = MediaUtils.dpToPx(activity, 4f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    @Override
    protected boolean isTouchable() {
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (controlLayout != null) {
            updateBottomMargin(controlLayout);
        }
    }

    /**
     * Portrait lifts the row by twice the status bar height, so 63px becomes 126px; landscape
     * clears the margin to zero. The cast requires the row's layout params to be LinearLayout
     * params.
     */
    public void updateBottomMargin(LinearLayout controlLayout) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
        if (portrait) {
            int statusBarHeight = MediaUtils.getStatusBarHeight(activity);
            params.bottomMargin = 2 * statusBarHeight;
        } else {
            params.bottomMargin = 0;
        }
        controlLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only the start-over label seeks; any other registered click, such as the outside area,
        // goes straight to hide.
        if (v.getId() == R.id.tv_start_over) {
            AudioController.getInstance().seekTo(0, true);
        }
        hide();
    }
}
