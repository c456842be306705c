/*
 * Hides the soft keyboard for the given EditText when the rename dialog is dismissed, so the
 * keyboard that showRenameDialog opened does not stay on screen.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lb.library.UiUtil;

class EditTextKeyboardDismissListener implements DialogInterface.OnDismissListener {

	final EditText editText;
	final EqualizerDialogs dialogs;

	EditTextKeyboardDismissListener(EqualizerDialogs equalizerDialog, EditText editText) {
		dialogs = equalizerDialog;
		this.editText = editText;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		UiUtil.hideSoftInput(editText, dialogs.activity);
	}
}
