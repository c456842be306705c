/*
 * Applies a reverb choice. The list dialog is closed by its params, and the clicked position is
 * passed straight to EqualizerManager.setReverb as the reverb index. The listener, if set,
 * receives the same position through selectPreset.
 */
package app.equalizer.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.ListParams;

class EqualizerReverbItemClickListener implements AdapterView.OnItemClickListener {

	final ListParams params;
	final EqualizerDialogs dialogs;

	EqualizerReverbItemClickListener(EqualizerDialogs equalizerDialog, ListParams listParams) {
		dialogs = equalizerDialog;
		params = listParams;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		BaseDialog.dismissByParams(dialogs.activity, params);
		EqualizerManager.getInstance().setReverb(position, true);
		EqualizerEditCallback listener = dialogs.listener;
		if (listener != null) {
			listener.selectPreset(position);
		}
	}
}
