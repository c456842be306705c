/*
 * Handles OK in the save-preset dialog. After rejecting empty input, it stores the captured effect
 * under the typed name through MediaDb.addEffect. On success it makes that effect current and
 * reports the name and id to the listener.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.CommonUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;

import video.player.hd.videoplayer.R;

class SaveEffectClickListener implements DialogInterface.OnClickListener {

	final EditText editText;
	final Effect effect;
	final EqualizerDialogs dialogs;

	SaveEffectClickListener(EqualizerDialogs equalizerDialog, EditText editText, Effect effect) {
		dialogs = equalizerDialog;
		this.editText = editText;
		this.effect = effect;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String editTextValue = MediaUtils.getEditTextValue(editText, false);
		if (!CommonUtil.isEmpty(editTextValue)) {
			String oldName = effect.getName();
			effect.setName(editTextValue);
			// The name is set before the preset is added and restored to oldName when adding
			// fails, so a rejected name leaves the effect as it was.
			if (MediaDb.addEffect(effect)) {
				dialogInterface.dismiss();
				// The name is reapplied after addEffect so that the effect handed to setEffect
				// carries the typed name.
				effect.setName(editTextValue);
				EqualizerManager.getInstance().setEffect(effect, true);
				if (dialogs.listener != null) {
					dialogs.listener.setCurrentPreset(EqualizerManager.getInstance().getCurrentEffect().getName(), effect.getId());
				}
				EqualizerDialogs.showToast(dialogs, R.string.equize_save_success);
				return;
			}
			effect.setName(oldName);
			EqualizerDialogs.showToast(dialogs, R.string.name_exist);
			return;
		}
		// Empty input only shows a toast without dismissing, so the user can correct the name and
		// press OK again.
		EqualizerDialogs.showToast(dialogs, R.string.equize_edit_input_error);
	}
}
