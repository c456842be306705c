/*
 * Shows five vertical band sliders, an on/off toggle and the current preset name for the shared
 * EqualizerManager, using the drawables of the current skin. onCreate picks those drawables, loads
 * the presets and reads the equalizer's upper band level. It then wires every view and applies the
 * saved preset to the sliders and the dB labels. Slider progress is the band level shifted up by
 * that upper level, so each slider runs from 0 to twice the level, with level 0 at its middle.
 * Flipping the toggle greys the controls out through an overlay and passes the new state to
 * EqualizerManager.
 */
package com.zenlavex.lite.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlavex.lite.activity.base.BaseActivity;
import com.zenlavex.lite.activity.widget.PresetListView;
import com.zenlavex.lite.mode.SkinManager;
import com.zenlavex.lite.mode.equalizer.EqualizerEnabledListener;
import com.zenlavex.lite.mode.equalizer.EqualizerManager;
import com.zenlavex.lite.mode.equalizer.EqualizerPresetProvider;
import com.zenlavex.lite.mode.equalizer.VerticalSeekBar;
import com.zenlavex.lite.model.EqualizerPreset;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class EqualizerActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EqualizerEnabledListener {
	ToggleButton toggleButton;
	TextView[] bandValueTexts;
	TextView presetNameText;
	private VerticalSeekBar[] bandSeekBars;
	private ImageView backButton;
	private View disableView;
	/**
	 * Drawable ids chosen in onCreate for the current skin; they stay 0 when no skin id matches.
	 */
	private int toggleRes, progressRes, thumbRes;
	private int[] bandIds = new int[] { R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5 };
	private int[] bandTextIds = new int[] { R.id.effect_tv_des1, R.id.effect_tv_des2, R.id.effect_tv_des3, R.id.effect_tv_des4, R.id.effect_tv_des5 };
	/**
	 * The three drawable arrays run in parallel with SkinManager.getSkinIds(): entry i of each
	 * belongs to the skin at position i, whatever number the resource name carries.
	 */
	private int[] toggleDrawables = new int[] { R.drawable.equalizer_toggle_selector_04, R.drawable.equalizer_toggle_selector_02, R.drawable.equalizer_toggle_selector_03, R.drawable.equalizer_toggle_selector_01, R.drawable.equalizer_toggle_selector_05, R.drawable.equalizer_toggle_selector_06 };
	private int[] progressDrawables = new int[] { R.drawable.equalizer_seekbar_progress_04, R.drawable.equalizer_seekbar_progress_02, R.drawable.equalizer_seekbar_progress_03, R.drawable.equalizer_seekbar_progress_01, R.drawable.equalizer_seekbar_progress_05, R.drawable.equalizer_seekbar_progress_06 };
	private int[] thumbDrawables = new int[] { R.drawable.bar_thumb_04, R.drawable.bar_thumb_02, R.drawable.bar_thumb_03, R.drawable.bar_thumb_01, R.drawable.bar_thumb_05, R.drawable.bar_thumb_06 };
	final List<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
	/**
	 * Upper end of the equalizer's band level range. It is both the slider offset and the divisor
	 * for the dB labels, so it must be set before applyPreset runs.
	 */
	short bandLevelRange = 0;
	EqualizerPresetProvider presetProvider;
	/**
	 * Index into presets of the preset shown at start; onCreate resets it to 0 when the saved
	 * index is past the end.
	 */
	int selectedPreset;
	boolean enabled = false;

	// 显示预设选择对话框
	static void showPresetDialog(EqualizerActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2);
		// The dialog lists a fresh getPresets() result from the provider, not the presets list
		// cached in onCreate.
		PresetListView presetView = new PresetListView(activity, activity.presetProvider.getPresets());
		builder.setView(presetView);
		AlertDialog dialog = builder.create();
		// The listener is built after create() so it can be handed the dialog along with the
		// activity.
		presetView.setOnPresetSelectedListener(new PresetSelectListener(activity, dialog));
		dialog.show();
	}

	static void applySelectedPreset(EqualizerActivity activity, EqualizerPreset preset) {
		activity.applyPreset(preset);
	}

	private void applyPreset(final EqualizerPreset preset) {
		// Band levels are shifted by bandLevelRange into slider progress: with a range of 1500, a
		// level of -300 becomes progress 1200 out of a max of 3000.
		bandSeekBars[0].setProgress(preset.band1 + bandLevelRange);
		bandSeekBars[1].setProgress(preset.band2 + bandLevelRange);
		bandSeekBars[2].setProgress(preset.band3 + bandLevelRange);
		bandSeekBars[3].setProgress(preset.band4 + bandLevelRange);
		bandSeekBars[4].setProgress(preset.band5 + bandLevelRange);

		// Labels scale the level so that the top of the range reads 15DB. With a range of 1500,
		// -300 * 15 / 1500 gives -3DB. Integer division truncates, so 50 shows 0DB, and a range of
		// 0 throws ArithmeticException.
		bandValueTexts[0].setText((int) preset.band1 * 15 / bandLevelRange + "DB");
		bandValueTexts[1].setText((int) preset.band2 * 15 / bandLevelRange + "DB");
		bandValueTexts[2].setText((int) preset.band3 * 15 / bandLevelRange + "DB");
		bandValueTexts[3].setText((int) preset.band4 * 15 / bandLevelRange + "DB");
		bandValueTexts[4].setText((int) preset.band5 * 15 / bandLevelRange + "DB");

	}

	private void setControlsEnabled(boolean enabled) {
		// The overlay covers the sliders only while they are disabled, and the touch listener set
		// in onCreate receives the taps.
		disableView.setVisibility(enabled ? View.GONE : View.VISIBLE);
		for (int i = 0; i < bandSeekBars.length; i++) {
			bandSeekBars[i].setEnabled(enabled);
		}
		presetNameText.setEnabled(enabled);
	}

	@Override
	public final void onEnabledChanged(final boolean enabled) {
		// Keeps the last state reported by the seek bars, which register this activity as their
		// enabled listener.
		this.enabled = enabled;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setControlsEnabled(isChecked);
		EqualizerManager.getInstance().setEnabled(isChecked, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equize_btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		// The current skin's position in getSkinIds() selects the matching toggle, progress and
		// thumb drawables.
		int[] skinIds = SkinManager.getInstance().getSkinIds();
		try {
			for (int i = 0; i < skinIds.length; i++) {
				if (skinIds[i] == SkinManager.getInstance().getCurrentSkin()) {
					toggleRes = toggleDrawables[i];
					progressRes = progressDrawables[i];
					thumbRes = thumbDrawables[i];
					break;
				}
			}
			presetProvider = new EqualizerPresetProvider(getApplicationContext());
			presets.addAll(presetProvider.getPresets());
			selectedPreset = EqualizerManager.getInstance().settings.getPresetIndex();
			// A saved index at or past the end, for example 7 with five presets, falls back to the
			// first preset.
			selectedPreset = selectedPreset < presets.size() ? selectedPreset : 0;
			// Element 1 of the Android Equalizer's getBandLevelRange() is the upper bound of the
			// band levels, in millibels.
			bandLevelRange = EqualizerManager.getInstance().equalizer.getBandLevelRange()[1];

			backButton = (ImageView) findViewById(R.id.equize_btn_back);
			backButton.setOnClickListener(this);

			toggleButton = (ToggleButton) findViewById(R.id.equize_toggle);
			toggleButton.setBackgroundDrawable(getResources().getDrawable(toggleRes));
			// The listener is detached while the saved state is restored, so setChecked does not
			// run onCheckedChanged and send that state back to the manager.
			toggleButton.setOnCheckedChangeListener(null);
			toggleButton.setChecked(EqualizerManager.getInstance().settings.isEnabled());
			toggleButton.setOnCheckedChangeListener(this);

			// The labels must exist before applyPreset writes into them at the end of setup.
			bandValueTexts = new TextView[bandTextIds.length];
			for (int i = 0; i < bandTextIds.length; i++) {
				bandValueTexts[i] = (TextView) findViewById(bandTextIds[i]);
			}
			
			presetNameText = (TextView) findViewById(R.id.equize_sp_effect);
			presetNameText.setText(presets.get(selectedPreset).name);
			
			findViewById(R.id.buttonquedingandshoudong).setOnClickListener(new OkButtonListener(this));

			bandSeekBars = new VerticalSeekBar[5];
			for (int i = 0; i < bandSeekBars.length; i++) {
				bandSeekBars[i] = (VerticalSeekBar) findViewById(bandIds[i]);
				bandSeekBars[i].setProgressDrawable(getResources().getDrawable(progressRes));
				bandSeekBars[i].setThumb(getResources().getDrawable(thumbRes));
				// Twice the upper level leaves room for negative levels below the midpoint.
				bandSeekBars[i].setMax(bandLevelRange * 2);
				// Each listener gets its band index, 0 to 4, in the same order as bandIds.
				bandSeekBars[i].setOnSeekBarChangeListener(new BandSeekBarListener(this, i));
				bandSeekBars[i].setEnabledListener(this);
			}
			// This comes after setMax because SeekBar clamps progress to the current max, which
			// defaults to 100.
			applyPreset(presets.get(selectedPreset));

			// The overlay is looked up before setControlsEnabled, which changes its visibility.
			disableView = findViewById(R.id.equize_enable_view);
			disableView.setOnTouchListener(new EnableViewTouchListener(this));
			setControlsEnabled(EqualizerManager.getInstance().settings.isEnabled());
		} catch (Exception e) {
			e.printStackTrace();
			// A screen left half set up would crash on its first tap, so it closes.
			finish();
		}
	}
}
