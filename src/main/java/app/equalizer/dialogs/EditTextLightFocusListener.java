/*
 * Retints the save-preset EditText's background on focus changes. Each change loads a new
 * dialog_edit_selector drawable, applies a lighting filter while focused and clears it otherwise.
 */
package app.equalizer.dialogs;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import app.theme.ColorStyle;

import video.player.hd.videoplayer.R;

class EditTextLightFocusListener implements View.OnFocusChangeListener {

	final ColorStyle style;
	final EditText editText;
	final EqualizerDialogs dialogs;

	EditTextLightFocusListener(EqualizerDialogs equalizerDialog, ColorStyle themeStyle, EditText editText) {
		dialogs = equalizerDialog;
		style = themeStyle;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int borderColor = style.getBorderColor();
		Drawable drawable = dialogs.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
		// LightingColorFilter multiplies each RGB channel by borderColor's channel over 255, then
		// adds the add color 1, which raises only blue by one; a white pixel becomes borderColor
		// with blue plus one, capped at 255.
		drawable.setColorFilter(hasFocus ? new LightingColorFilter(borderColor, 1) : null);
		editText.setBackgroundDrawable(drawable);
	}
}
