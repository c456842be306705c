/*
 * Handles a pick in the effect options list. The list is closed first, then position 0 opens the
 * rename dialog and position 1 deletes the effect.
 */
package app.equalizer.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.ListParams;

import app.media2.MediaDb;
import app.ui.equalizer.EffectPopupWindow;

import video.player.hd.videoplayer.R;

class EffectItemClickListener implements AdapterView.OnItemClickListener {

	final ListParams params;
	final Effect effect;
	final EqualizerDialogs dialogs;

	EffectItemClickListener(EqualizerDialogs equalizerDialog, ListParams listParams, Effect effect) {
		dialogs = equalizerDialog;
		params = listParams;
		this.effect = effect;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		BaseDialog.dismissByParams(dialogs.activity, params);
		if (position == 0) {
			dialogs.showRenameDialog(effect);
		} else if (position == 1) {
			MediaDb.deleteEffect(effect);
			EqualizerDialogs.showToast(dialogs, R.string.equalizer_edit_delete_success);
			// If the deleted effect was active, matched by id, the effect with id 1 is loaded and
			// made current, and the listener, if set, gets its name, id and settings.
			if (EqualizerManager.getInstance().getCurrentEffect().getId() == effect.getId()) {
				Effect effect = MediaDb.getEffect(1);
				EqualizerManager.getInstance().setEffect(effect, true);
				if (dialogs.listener != null) {
					dialogs.listener.setCurrentPreset(effect.getName(), effect.getId());
					dialogs.listener.updateEffect(effect);
				}
			}
			// callback must be an EffectPopupWindow; refreshing it makes the list drop the deleted
			// entry.
			if (dialogs.callback != null) {
				((EffectPopupWindow) dialogs.callback).refresh();
			}
		}
	}
}
