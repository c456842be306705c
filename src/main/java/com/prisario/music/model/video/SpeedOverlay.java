/*
 * Provides a touchable playback-speed panel with a seek bar, five preset buttons, plus and minus
 * steps and a reset button. The speed is kept as a percent from 25 to 400 in speedPercent. The
 * seek bar progress is that percent minus 25. setSpeed pushes the value to AudioController and
 * syncs the bar and label. Dragging the bar sets the speed directly, and any progress change also
 * hides a tick-mark image near the current speed. Panel margins depend on orientation and are
 * reapplied on configuration changes.
 */
package com.prisario.music.model.video;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.ColorStateUtils;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class SpeedOverlay extends BaseTipView implements View.OnClickListener, StyleBinder, SeekBarChangeListener {
    private SeekBar speedSeekBar;
    private TextView speedText;

    private ImageView bar1Image;
    private ImageView bar2Image;
    private ImageView bar3Image;

    private LinearLayout panelLayout;

    /**
     * Speed as a percent of normal speed; setSpeed passes it on as speedPercent / 100.
     */
    private int speedPercent = 100; //default

    public SpeedOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected boolean isTouchable() {
        return true;
    }

    @Override
    protected View createView() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_speed, null);
        speedSeekBar = rootView.findViewById(R.id.speed_seekbar);
        bar1Image = rootView.findViewById(R.id.image_bar1);
        bar2Image = rootView.findViewById(R.id.image_bar2);
        bar3Image = rootView.findViewById(R.id.image_bar3);
        speedSeekBar.setOnSeekBarChangeListener(this);
        // The starting value is read from getPlaybackSpeed() scaled by 100. The seek bar and label
        // are set from that value.
        speedPercent = (int) (AudioController.getInstance().getPlaybackSpeed() * 100);
        // Progress runs from 0 to 375, mapping to 25% to 400%; progress 75 is 100%.
        speedSeekBar.setMax(400 - 25);
        speedSeekBar.setProgress(speedPercent - 25);
        speedText = rootView.findViewById(R.id.tv_curr_sp);
        speedText.setText(formatSpeed(speedPercent));
        rootView.findViewById(R.id.tv_speed1).setOnClickListener(this);
        rootView.findViewById(R.id.tv_speed2).setOnClickListener(this);
        rootView.findViewById(R.id.tv_speed3).setOnClickListener(this);
        rootView.findViewById(R.id.tv_speed4).setOnClickListener(this);
        rootView.findViewById(R.id.tv_speed5).setOnClickListener(this);
        rootView.findViewById(R.id.image_speed_add).setOnClickListener(this);
        rootView.findViewById(R.id.image_speed_sub).setOnClickListener(this);
        rootView.findViewById(R.id.image_speed_reset).setOnClickListener(this);

        panelLayout = rootView.findViewById(R.id.layout_speed_overlay);
        rootView.findViewById(R.id.speed_overlay_outside).setOnClickListener(this);
        applyLayoutMargins(panelLayout);

        ColorThemeManager.getInstance().applyThemeRecursive(rootView,
                ColorThemeManager.getInstance().getTheme(), this);
        return rootView;
    }

    @Override
    public void bind(ColorStyle style, Object value, View view) {
        // Only views tagged speedItem get a color list: white normally, the theme border color
        // when selected.
        if ("speedItem".equals(value)) {
            TextView textView = (TextView) view;
            textView.setTextColor(ColorStateUtils.createSelectedColorStateList(Color.WHITE, style.getBorderColor()));
        }
    }

    /**
     * Example: 150 gives " 1.5" and 25 gives " 0.25"; the leading space is part of the label text.
     */
    public String formatSpeed(int i) {
        return " " + (i / 100f);
    }

    /**
     * Callers are expected to keep p within 25 to 400 so the bar progress stays within 0 to 375.
     */
    public void setSpeed(int p) {
        speedPercent = p;
        AudioController.getInstance().setSpeed(speedPercent /100f);
        speedSeekBar.setProgress(speedPercent - 25);
        speedText.setText(formatSpeed(speedPercent));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.speed_overlay_outside:
                hide();
                break;
            case R.id.tv_speed1:
                setSpeed(25);
                break;
            case R.id.tv_speed2:
                setSpeed(100);
                break;
            case R.id.tv_speed3:
                setSpeed(200);
                break;
            case R.id.tv_speed4:
                setSpeed(300);
                break;
            case R.id.tv_speed5:
                setSpeed(400);
                break;
            case R.id.image_speed_add:
                // Plus and minus change the speed by 5 and clamp it to 25 to 400; 398 + 5 becomes
                // 400, and 27 - 5 becomes 25.
                if (speedPercent + 5 > 400) {
                    speedPercent = 400;
                } else {
                    speedPercent = speedPercent + 5;
                }
                setSpeed(speedPercent);
                break;
            case R.id.image_speed_sub:
                if (speedPercent - 5 < 25) {
                    speedPercent = 25;
                } else {
                    speedPercent = speedPercent - 5;
                }
                setSpeed(speedPercent);
                break;
            case R.id.image_speed_reset:
                setSpeed(100);
                break;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Does nothing until createView has set panelLayout.
        if (panelLayout != null) {
            applyLayoutMargins(panelLayout);
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-driven changes alter the speed; the marker images below are updated for every
        // progress change.
        if (fromUser) {
            this.speedPercent = progress + 25;
            AudioController.getInstance().setSpeed(speedPercent / 100f);
            speedText.setText(formatSpeed(speedPercent));
        }
        // hide a marker while the speed is close to it
        if ((progress + 25) > 190 && (progress + 25 < 215)) {
            bar2Image.setImageAlpha(0);
        } else {
            bar2Image.setImageAlpha(255);
        }

        if ((progress + 25) > 286 && (progress + 25 < 310)) {
            bar3Image.setImageAlpha(0);
        } else {
            bar3Image.setImageAlpha(255);
        }

        if ((progress + 25) > 90 && (progress + 25 < 115)) {
            bar1Image.setImageAlpha(0);
        } else {
            bar1Image.setImageAlpha(255);
        }

    }

    public void applyLayoutMargins(LinearLayout panelLayout) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isPort = (orientation == Configuration.ORIENTATION_PORTRAIT);
        android.widget.LinearLayout.LayoutParams param =
                (android.widget.LinearLayout.LayoutParams) panelLayout.getLayoutParams();
        // Portrait uses the status bar height at the bottom and 10 dp at the sides. Landscape uses
        // 8 dp at the bottom and a sixth of the longer screen side at each side.
        param.bottomMargin = isPort ? MediaUtils.getStatusBarHeight(activity) : MediaUtils.dpToPx(activity, 8);
        param.leftMargin = isPort ? MediaUtils.dpToPx(activity, 10) : UiUtil.getLongerSide(
                activity) / 6;
        param.rightMargin = isPort ? MediaUtils.dpToPx(activity, 10) : UiUtil.getLongerSide(
                activity) / 6;
        panelLayout.setLayoutParams(param);
    }

}
