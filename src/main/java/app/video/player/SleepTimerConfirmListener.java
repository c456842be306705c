/*
 * Confirms a custom sleep time chosen in a SleepTimePicker: it clears the saved sleep option and
 * flag, cancels any running timer, then starts a new one for the remaining minutes.
 */
package app.video.player;

import android.content.DialogInterface;

import app.media3.SettingManager;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.SleepTimerController;

class SleepTimerConfirmListener implements DialogInterface.OnClickListener {
	final PlayerMenuFragment owner;
	final SleepTimePicker timer;

	public void onClick(DialogInterface dialogInterface, int position) {
		// Whole minutes until the picked end time, truncated: an end 150 seconds away gives 150000
		// / 1000 / 60 = 2.
		int delayMinutes = (int) ((timer.getEndTime() - System.currentTimeMillis()) / 1000L / 60L);
		owner.sleepGroup.setSelectedIndex(5);
		SettingManager.getInstance().setSleepOption(0);
		SettingManager.getInstance().setSleepFlag(false);
		AudioController.getInstance().cancelSleepTimer();
		SleepTimerController.getInstance().startSleepTimer(owner.activity, delayMinutes);
		dialogInterface.dismiss();
	}

	SleepTimerConfirmListener(PlayerMenuFragment playerMenuFragment, SleepTimePicker timerView) {
		owner = playerMenuFragment;
		timer = timerView;
	}
}
