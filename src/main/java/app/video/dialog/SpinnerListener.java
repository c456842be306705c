/*
 * Stops touches outside the dialog from cancelling it while the spinner popup is showing.
 */
package app.video.dialog;

import android.app.AlertDialog;

import com.prisario.music.view.CustomInterfaceSpinner;
import com.prisario.music.view.PopupStateListener;

final class SpinnerListener implements PopupStateListener {
	final AlertDialog dialog;
	final CustomInterfaceSpinner spinner;

	SpinnerListener(AlertDialog alertDialog, CustomInterfaceSpinner customInterfaceSpinner) {
		this.dialog = alertDialog;
		this.spinner = customInterfaceSpinner;
	}

	@Override
	public void onPopupDisplayChanged(boolean displayed) {
		if (displayed) {
			dialog.setCanceledOnTouchOutside(false);
		} else {
			// Outside-touch cancelling comes back only after 360 ms, through EnableCancelRunnable,
			// not at the moment the popup closes.
			spinner.postDelayed(new EnableCancelRunnable(this), 360L);
		}
	}
}
