/*
 * Hides the soft keyboard tied to the save-preset EditText when that dialog is dismissed, using
 * UiUtil.hideSoftInput with the owning activity.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lb.library.UiUtil;

class EditTextKeyboardHideListener implements DialogInterface.OnDismissListener {

	final EqualizerDialogs dialogs;
	final EditText editText;

	EditTextKeyboardHideListener(EqualizerDialogs equalizerDialog, EditText editText) {
		dialogs = equalizerDialog;
		this.editText = editText;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		UiUtil.hideSoftInput(editText, dialogs.activity);
	}
}
