/*
 * Handles OK in the rename dialog. Empty input shows an input-error toast and leaves the dialog
 * open; otherwise the typed name is set on the effect and MediaDb.renameEffect decides the
 * outcome.
 */
package app.equalizer.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.CommonUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.ui.equalizer.EffectPopupWindow;

import video.player.hd.videoplayer.R;

class RenameEffectClickListener implements DialogInterface.OnClickListener {

	final Effect effect;
	final EditText editText;
	final EqualizerDialogs dialogs;

	RenameEffectClickListener(EqualizerDialogs equalizerDialog, EditText editText, Effect effect) {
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
			// On failure the old name is restored and a name-exists toast is shown, so the
			// in-memory effect matches what is stored.
			if (MediaDb.renameEffect(effect)) {
				dialogInterface.dismiss();
				// The manager's current effect is matched by id and renamed on its own rather than
				// assumed to be the same object; the listener is then told the new name.
				if (EqualizerManager.getInstance().getCurrentEffect().getId() == effect.getId()) {
					EqualizerManager.getInstance().getCurrentEffect().setName(editTextValue);
					if (dialogs.listener != null) {
						dialogs.listener.setCurrentPreset(EqualizerManager.getInstance().getCurrentEffect().getName(), effect.getId());
					}
				}
				EqualizerDialogs.showToast(dialogs, R.string.equize_edit_rename_success);
				// callback must be an EffectPopupWindow; refreshing it shows the new name in the
				// list.
				if (dialogs.callback != null) {
					((EffectPopupWindow) dialogs.callback).refresh();
					return;
				}
				return;
			}
			effect.setName(oldName);
			EqualizerDialogs.showToast(dialogs, R.string.name_exist);
			return;
		}
		EqualizerDialogs.showToast(dialogs, R.string.equize_edit_input_error);
	}
}
