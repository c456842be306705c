/*
 * Retints an EditText's background when its focus changes, for the rename dialog. Each change
 * loads a new dialog_edit_selector drawable and tints it with the theme's border color in SRC_ATOP
 * mode while focused. Without focus the filter is cleared, and the drawable is then set as the
 * background.
 */
package app.equalizer.dialogs;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import app.theme.ColorStyle;

import video.player.hd.videoplayer.R;

class EditTextFocusListener implements View.OnFocusChangeListener {

	final ColorStyle style;
	final EditText editText;
	final EqualizerDialogs dialogs;

	EditTextFocusListener(EqualizerDialogs equalizerDialog, ColorStyle themeStyle, EditText editText) {
		dialogs = equalizerDialog;
		style = themeStyle;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		Drawable drawable = dialogs.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
		if (hasFocus) {
			drawable.setColorFilter(style.getBorderColor(), PorterDuff.Mode.SRC_ATOP);
		} else {
			drawable.setColorFilter(null);
		}
		editText.setBackgroundDrawable(drawable);
	}
}
