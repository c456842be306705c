/*
 * Closes a dialog on a button click by passing its AlertParams and the owning EqualizerDialogs
 * activity to BaseDialog.dismissByParams, instead of dismissing the DialogInterface it receives.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

	final AlertParams params;
	final EqualizerDialogs dialogs;

	DialogDismissClickListener(EqualizerDialogs equalizerDialog, AlertParams alertParams) {
		dialogs = equalizerDialog;
		params = alertParams;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		BaseDialog.dismissByParams(dialogs.activity, params);
	}
}
