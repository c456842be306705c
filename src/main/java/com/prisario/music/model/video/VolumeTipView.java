/*
 * Shows the volume tip and applies stepped volume changes, including a boost above the system
 * maximum. Each changeVolume call shows the tip, cancels its pending hide and works in a combined
 * range from 0 to twice the system maximum. It then splits the result into a system volume and an
 * equalizer boost level, and the tip hides 700 ms after the last change. addToLayout resets the
 * bar to the system volume whenever the tip is attached.
 */
package com.prisario.music.model.video;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ColorThemeManager;
import app.media.util.MediaUtils;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarNoThumb;
import androidx.core.math.MathUtils;
import video.player.hd.videoplayer.R;

public class VolumeTipView extends BaseTipView {

	/**
	 * Read once when the class is initialised, so later changes to the maximum are not seen here.
	 */
	private static final int maxVolume = AudioHelper.getInstance()
			.getMaxVolume();
	private SeekBarNoThumb progressBar;
	private ImageView icon;
	private TextView text;
	/**
	 * A fifteenth of the maximum, raised to 1 in changeVolume: a maximum of 30 gives 2, and a
	 * maximum of 10 gives 0 and so 1.
	 */
	private int step = maxVolume / 15;
	private Runnable hideRunnable = new VolumeHideTask(this);

	@Override
	protected View createView() {
		View view = activity.getLayoutInflater().inflate(
				R.layout.layout_video_player_volume_tip, null);
		icon = (ImageView) view.findViewById(R.id.video_play_tip_image);
		text = (TextView) view.findViewById(R.id.video_play_tip_text);
		progressBar = (SeekBarNoThumb) view
				.findViewById(R.id.video_play_tip_progress);
		int radius = MediaUtils.dpToPx(activity, 5);
		progressBar.setDrawable(MediaUtils
				.createVerticalProgress(
						0x80ffffff,
						ColorThemeManager.getInstance().getTheme()
								.getBorderColor(), radius));
		view.setBackgroundColor(0xffff0000);
		return view;
	}

	@Override
	protected void addToLayout() {
		super.addToLayout();
		progressBar.setMax(maxVolume);
		progressBar.setProgress(AudioHelper.getInstance().getCurrentVolume());
	}

	public void changeVolume(boolean up) {
		super.show();
		if (step < 1) {
			step = 1;
		}
		if (hideRunnable != null) {
			// Cancelling the earlier hide keeps the tip on screen while changes keep arriving.
			progressBar.removeCallbacks(hideRunnable);
		}
		int currentVolume = AudioHelper.getInstance().getCurrentVolume();
		// at full system volume the boost level counts on top of it
		if (currentVolume == maxVolume) {
			// With a maximum of 15 and a stored boost of 0.2, this gives a combined value of 18,
			// so the step continues from inside the boost range.
			currentVolume += EqualizerManager.getInstance().getVolumeBoost()
					* maxVolume;
		}
		currentVolume = up ? currentVolume + step : currentVolume - step;
		// The combined range runs from 0 to twice the maximum, so the boost part can reach one
		// full maximum.
		currentVolume = MathUtils.clamp(currentVolume, 0, 2 * maxVolume);

		String info;
		if (currentVolume > maxVolume) {
			// Example with a maximum of 15 and step 1: a combined 18 shows the boost string, :15
			// and +3, and the bar shows 3. The span colours the last four characters, here the two
			// spaces and +3.
			info = activity.getString(R.string.cl_volume_boost) + ":" + 15
					+ "  " + "+" + (currentVolume - maxVolume) / step;
			SpannableStringBuilder builder = new SpannableStringBuilder(info);
			int boostColor = 0xffff5b39;
			int strStart = info.length() - 4;
			ForegroundColorSpan style = new ForegroundColorSpan(boostColor);
			builder.setSpan(style, strStart, info.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(builder);
			progressBar.setProgress(currentVolume - maxVolume);
			updateProgressTint(true);
		} else {
			info = activity.getString(R.string.cl_volume) + ":"
					+ (currentVolume / step);
			text.setText(info);
			progressBar.setProgress(currentVolume);
			updateProgressTint(false);
			AudioHelper.getInstance().setVolume(currentVolume);
		}

		int id = 0;
		if (currentVolume > maxVolume) {
			id = R.drawable.video_ic_player_volume_dialog_3;
		} else if (currentVolume > 0) {
			id = R.drawable.video_ic_player_volume_dialog_2;
		} else {
			id = R.drawable.video_ic_player_volume_dialog_1;
		}
		if (id != 0) {
			icon.setImageResource(id);
		} else {
			icon.setVisibility(View.GONE);
		}

		// Boost is the excess over max as a fraction; a max of 15 and volume 21 give 0.4. The
		// system volume is pinned at max and the boost is enabled.
		if (currentVolume > maxVolume) {
			// 音量加强
			int boostIndex = currentVolume - maxVolume;
			float boost = (float) boostIndex / maxVolume;
			AudioHelper.getInstance().setVolume(maxVolume);
			EqualizerManager.getInstance().setVolumeBoost(boost, true);
			EqualizerManager.getInstance().setVolumeBoostEnabled(true, true);
		} else {
			AudioHelper.getInstance().setVolume(currentVolume);
			// Leaving boost resets it to 0 and disables it.
			EqualizerManager.getInstance().setVolumeBoost(0, true);
			EqualizerManager.getInstance().setVolumeBoostEnabled(false, true);
		}

		// 700 ms after the last change, the VolumeHideTask hides the tip.
		progressBar.postDelayed(hideRunnable, 700);
	}

	private void updateProgressTint(boolean boost) {
		int radius = MediaUtils.dpToPx(activity, 5);
		Drawable progress = MediaUtils
				.createVerticalProgress(
						0x80ffffff,
						ColorThemeManager.getInstance().getTheme()
								.getBorderColor(), radius);
		Drawable boostProgress = MediaUtils.createVerticalProgress(
				ColorThemeManager.getInstance().getTheme().getBorderColor(),
				0xffff5b39, radius);
		// The boost drawable uses the theme colour where the normal one has translucent white, and
		// 0xffff5b39 where the normal one has the theme colour.
		progressBar.setDrawable(boost ? boostProgress : progress);
	}

	public VolumeTipView(VideoPlayActivity activity) {
		super(activity);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	protected int getLayoutWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getLayoutHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
}
