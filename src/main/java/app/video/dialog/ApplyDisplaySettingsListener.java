/*
 * Saves the display options chosen in a dialog when its apply button is clicked, then closes the
 * dialog. Three image views act as checkboxes, and their selected states become the battery,
 * current-time and remaining-time flags on the shared VideoSettings instance. The spinner position
 * becomes the top flag.
 */
package app.video.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import app.media3.VideoSettings;

import com.prisario.music.view.CustomInterfaceSpinner;

final class ApplyDisplaySettingsListener implements View.OnClickListener {
	final ImageView batteryView;
	final ImageView currentTimeView;
	final AlertDialog dialog;
	final ImageView remainingView;
	final CustomInterfaceSpinner topSpinner;

	ApplyDisplaySettingsListener(ImageView imageView, ImageView imageView2, ImageView imageView3, CustomInterfaceSpinner customInterfaceSpinner2, AlertDialog alertDialog) {
		batteryView = imageView;
		currentTimeView = imageView2;
		remainingView = imageView3;
		topSpinner = customInterfaceSpinner2;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		VideoSettings.getInstance().setShowBattery(batteryView.isSelected());
		VideoSettings.getInstance().setShowCurrentTime(currentTimeView.isSelected());
		VideoSettings.getInstance().setShowRemaining(remainingView.isSelected());
		// Position 0 turns the top display on; any other position turns it off.
		VideoSettings.getInstance().setShowTop(topSpinner.getSelectedPosition() == 0);
		dialog.dismiss();
	}
}
