/*
 * Shows a floating panel that lets the user mark an A point and a B point at the current playback
 * position of the shared AudioController, and so turn on A-B repeat. Clicks on the two buttons
 * check the position against the current range and the item duration, store the range start or
 * end, and show the formatted time beside each button. Setting B also switches repeat on. The
 * labels are refreshed from the controller when an A-B repeat state event arrives on the
 * main-thread bus, which the view listens to only while it is attached to a window.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;
import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.util.holder.BooleanHolder;
import app.theme.ColorThemeManager;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class VideoABView extends FrameLayout implements View.OnClickListener {

    private TextView repeatAText, repeatBText;
    private ImageView repeatAButton, repeatBButton;
    private VideoPlayActivity activity;

    private LinearLayout displayRootLayout;

    public VideoABView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be a VideoPlayActivity, because the close button reaches its
        // videoOverlayController; any other context fails this cast.
        activity = (VideoPlayActivity) context;
        inflate(context, R.layout.layout_video_ab_view, this);

        repeatAText = (TextView) findViewById(R.id.text_repeat_a);
        repeatBText = (TextView) findViewById(R.id.text_repeat_b);
        findViewById(R.id.image_close).setOnClickListener(this);
        repeatAButton = (ImageView) findViewById(R.id.image_repeat_a);
        repeatAButton.setOnClickListener(this);
        repeatBButton = (ImageView) findViewById(R.id.image_repeat_b);
        repeatBButton.setOnClickListener(this);

		// The right margin is set at construction and again on every configuration change, so the
		// panel follows the current orientation.
		displayRootLayout=(LinearLayout) findViewById(R.id.display_root_layout);
		adjustMargin(displayRootLayout);
		
        int normalColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(5.0F);
        drawable.setColor(normalColor);
        // One drawable instance backs both buttons, giving them the theme's border colour with 5
        // px rounded corners.
        repeatAButton.setBackground(drawable);
        repeatBButton.setBackground(drawable);

        // Seeds the labels from the controller's current state, so a panel opened while repeat is
        // already on shows the existing A and B times.
        onABRepeatStateChange(BooleanHolder.of(AudioController.getInstance().isAbRepeat()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                // Closing only hides the panel; the stored range and the repeat flag stay
                // unchanged.
                activity.videoOverlayController.setAbViewVisible(false);
                break;
            case R.id.image_repeat_a:
                // point A must lie before point B and at least one second before the end
                if ((AudioController.getInstance().getProgress() >= AudioController.getInstance().getRangeEnd() && AudioController.getInstance().getRangeEnd() > 0) ||
                        (AudioController.getInstance().getCurrentItem().getDuration() - AudioController.getInstance().getProgress() < 1000)) {
                    UiUtil.showToastRes(activity, R.string.player_ab_repeat_error_msg1);
                } else {
                    // The range start is stored, but repeat is not turned on until a valid B is
                    // set.
                    AudioController.getInstance().setRangeStart(AudioController.getInstance().getProgress());
                    repeatAText.setText(MediaUtils.formatDurationMillis(AudioController.getInstance().getProgress()));
                }
                break;
            case R.id.image_repeat_b:
                // B is refused if it is not after A, falls in the first second, or A lies at or
                // past the item's end; for example, A=5000 and a progress of 4000 is rejected.
                if (AudioController.getInstance().getRangeStart() >= AudioController.getInstance().getProgress() ||
                        AudioController.getInstance().getProgress() < 1000 ||
                        AudioController.getInstance().getRangeStart() >= AudioController.getInstance().getCurrentItem().getDuration()) {
                    UiUtil.showToastRes(activity, R.string.player_ab_repeat_error_msg);
                } else {
                    // The label, the range end and then the repeat flag are set in that order, so
                    // repeat is enabled only once both ends are stored.
                    repeatBText.setText(MediaUtils.formatDurationMillis(AudioController.getInstance().getProgress()));
                    AudioController.getInstance().setRangeEnd(AudioController.getInstance().getProgress());
                    AudioController.getInstance().setAbRepeat(true);
                }
                break;
        }
    }

    /**
     * Uses 36 dp in portrait and 100 dp in any other orientation, converted to pixels for the
     * activity's display.
     */
    public void adjustMargin(LinearLayout displayRootLayout) {
        boolean isVfertical = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        FrameLayout.LayoutParams displayRootLayout_params = (FrameLayout.LayoutParams) displayRootLayout.getLayoutParams();
        displayRootLayout_params.rightMargin = MediaUtils.dpToPx(activity, isVfertical ? 36.0F : 100.0F);
        displayRootLayout.setLayoutParams(displayRootLayout_params);
    }

    @EventSubscriber
    public void onABRepeatStateChange(BooleanHolder holder) {
        repeatAText.setText(holder.getValue() ? MediaUtils.formatDurationMillis(AudioController.getInstance().getRangeStart()) : "");
        repeatBText.setText(holder.getValue() ? MediaUtils.formatDurationMillis(AudioController.getInstance().getRangeEnd()) : "");
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is paired with the unregister in onDetachedFromWindow, so bus events reach
        // only attached views.
        MainThreadBus.getInstance().register(this);
        super.onAttachedToWindow();
    }

   @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (displayRootLayout != null) {
            adjustMargin(displayRootLayout);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        MainThreadBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }
}
