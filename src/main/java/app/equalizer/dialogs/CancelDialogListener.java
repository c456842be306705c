/*
 * Dismisses whichever dialog delivered the button click, through the DialogInterface passed to
 * onClick.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(EqualizerDialogs equalizerDialog) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
