/*
 * Shows the brightness tip and applies brightness changes to the activity window. When the tip
 * first attaches, addToLayout seeds its bar from the window's brightness, or from the system
 * setting when the window defers to it. setBrightness then adds a delta to that bar value, writes
 * the result to the window and VideoSettings, and updates the label and icon. The static helpers
 * read and write the same window brightness without using the tip.
 */
package com.prisario.music.model.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ColorThemeManager;
import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarNoThumb;
import com.lb.library.LogUtil;
import androidx.core.math.MathUtils;
import video.player.hd.videoplayer.R;

public class BrightnessTipView extends BaseTipView {
	private SeekBarNoThumb progressBar;
	private ImageView icon;
	private TextView text;

	@Override
	protected View createView() {
		View view = activity.getLayoutInflater().inflate(
				R.layout.layout_video_player_brightness_tip, null);
		icon = view.findViewById(R.id.video_play_tip_image);
		text = view.findViewById(R.id.video_play_tip_text);
		progressBar = view.findViewById(R.id.video_play_tip_progress);
		int radius = MediaUtils.dpToPx(activity, 5);
		progressBar.setDrawable(MediaUtils
				.createVerticalProgress(
						0x80ffffff,
						ColorThemeManager.getInstance().getTheme()
								.getBorderColor(), radius));
		// show() sets its own background after createView returns, so createBackground() replaces
		// this colour.
		view.setBackgroundColor(0xffff0000);
		return view;
	}

	public BrightnessTipView(VideoPlayActivity activity) {
		super(activity);
	}

	@Override
	protected void addToLayout() {
		super.addToLayout();
		SeekBarNoThumb seekBar = progressBar;
		float currentBrightness = -1f;
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = null;
		if (window != null) {
			params = window.getAttributes();
			if (params != null) {
				currentBrightness = params.screenBrightness;
				// Scaling to the 0–255 range lets this value be compared with the system setting
				// read below; a window value of 0.5 becomes 127.5.
				currentBrightness = currentBrightness * 255;
			}
		}

		// a window brightness of -1 (scaled to -255) means the system setting applies
		if (currentBrightness == -255) {
			try {
				currentBrightness = Settings.System.getInt(
						activity.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 1);
			} catch (Exception e) {
				if (LogUtil.enabled) {
					e.printStackTrace();
				}
			}
		}

		if (currentBrightness == -1) {
			currentBrightness = 0;
		} else {
			// Back to a 0–1 fraction for the bar: 127.5 gives 0.5, so a bar with max 100 shows 50.
			currentBrightness = currentBrightness / 255f;
		}

		seekBar.setProgress((int) (currentBrightness * progressBar.getMax()));
	}

	public void setBrightness(float brightness) {
		// Showing first makes sure the bar exists and, on first attach, holds the current
		// brightness, so the delta is added to the real value.
		super.show();
		float currentBrightness = (((float) progressBar.getProgress()) / progressBar
				.getMax())
				+ brightness;
		// Example: with a bar max of 100 at progress 40 and a delta of 0.15, the result is 0.55,
		// the bar goes to 55 and the label reads the brightness string, a colon and 55%; a result
		// that rounds down to 0 percent shows the off string instead.
		currentBrightness = MathUtils.clamp(currentBrightness, 0f, 1f);
		progressBar.setProgress((int) (currentBrightness * progressBar.getMax()));
		int percent = (int) (currentBrightness * 100);
		String text = percent == 0 ? activity.getString(R.string.cl_brightness)
				+ ":"
				+ activity.getString(R.string.off)
				: activity.getString(R.string.cl_brightness) + ":" + percent
						+ "%";
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = null;
		if (window != null) {
			params = window.getAttributes();
			if (params != null) {
				params.screenBrightness = currentBrightness;
				window.setAttributes(params);
				VideoSettings.getInstance().setPlayBrightness(
						currentBrightness);
			}
		}
		this.text.setText(text);

		int id = 0;
		if (currentBrightness < 0.5f) {
			id = R.drawable.video_ic_player_brightness_low;
		} else {
			id = R.drawable.video_ic_player_brightness_high;
		}
		if (id != 0) {
			icon.setImageResource(id);
		} else {
			icon.setVisibility(View.GONE);
		}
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

	/**
	 * Writes an absolute 0–1 brightness to the window and stores it in VideoSettings; nothing
	 * happens if the window or its attributes are null.
	 */
	public static void setBrightness(Activity activity, float brightness) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = null;
		if (window != null) {
			params = window.getAttributes();
			if (params != null) {
				params.screenBrightness = brightness;
				window.setAttributes(params);
				VideoSettings.getInstance().setPlayBrightness((float) brightness);
			}
		}
	}

	public static float getBrightness(Activity activity) {
		float currentBrightness = -1f;
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = null;
		if (window != null) {
			params = window.getAttributes();
			if (params != null) {
				currentBrightness = params.screenBrightness;
			}
		}

		// A window value of -1 defers to the system setting, which is read on its 0–255 scale and
		// divided down, so 128 becomes about 0.5; if reading it fails the value stays -1 and 0 is
		// returned.
		if (currentBrightness == -1) {
			try {
				currentBrightness = Settings.System.getInt(
						activity.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 1) / 255f;
			} catch (Exception e) {
				if (LogUtil.enabled) {
					e.printStackTrace();
				}
			}
		}

		if (currentBrightness == -1) {
			currentBrightness = 0f;
		}
		return currentBrightness;
	}

}
