/*
 * Builds and shows the equalizer's dialogs on an Activity: save preset, reverb choice, effect
 * options and rename. Each dialog is wired to one of this package's listener classes, and those
 * classes read activity, listener and callback back from this object when they fire. Results leave
 * through two optional hooks: listener receives reverb picks, preset names and ids, and
 * replacement effects, while callback is refreshed after a rename or delete. setListener and
 * setCallback only take effect if they are called before the user acts in a dialog.
 */
package app.equalizer.dialogs;

import android.app.Activity;
import android.text.Selection;
import android.widget.EditText;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.ListParams;
import com.lb.library.dialog.MaterialListDialog;
import com.lb.library.dialog.StandardDialog;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.player.hd.videoplayer.R;

public class EqualizerDialogs {

	/**
	 * Host used to inflate views, load strings and resources, show toasts and dismiss dialogs by
	 * params.
	 */
	Activity activity;
	/**
	 * May be null; every handler that uses it checks for null first.
	 */
	EqualizerEditCallback listener;
	/**
	 * May be null; when set, the rename and delete handlers cast it to EffectPopupWindow and
	 * refresh it.
	 */
	DialogCallback callback;

	public EqualizerDialogs(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Static so the listener classes can show a string-resource toast on this object's activity.
	 */
	static void showToast(EqualizerDialogs equalizerDialogs, int resId) {
		UiUtil.showToastRes(equalizerDialogs.activity, resId);
	}

	public void showSavePresetDialog() {
		ColorStyle theme = ColorThemeManager.getInstance().getTheme();
		// Captured when the dialog opens; SaveEffectClickListener renames and adds this same
		// Effect object.
		Effect currentEffect = EqualizerManager.getInstance().getCurrentEffect();
		EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
		editText.setTextColor(theme.getTextColor());
		editText.setHintTextColor(theme.getShadowColor());
		editText.setHighlightColor(theme.getBorderAlpha());
		editText.setOnFocusChangeListener(new EditTextLightFocusListener(this, theme, editText));
		List<Effect> effectList = MediaDb.getAllEffects();
		ArrayList arrayList = new ArrayList(effectList.size());
		for (Effect effect : effectList) {
			arrayList.add(effect.getName());
		}
		String string = activity.getString(R.string.equize_effect_user_defined) + " ";
		// The default name is the user-defined label, a space, and the smallest positive number
		// not already used; with label L and stored names "L 1" and "L 3", 1 is taken and 2 is
		// free, so the field shows "L 2".
		int number = 1;
		while (arrayList.contains(string + number)) {
			number++;
		}
		editText.setText(string + number);
		// Selecting the whole default name lets the first keystroke replace it.
		Selection.selectAll(editText.getText());
		UiUtil.showSoftInput(editText, activity);
		MediaUtils.limitInputLength(editText, 50);
		AlertParams params = MediaUtils.createMenuStyle(activity);
		params.softInputMode = 37;
		params.title = activity.getString(R.string.dlg_save);
		params.contentView = editText;
		// OK runs SaveEffectClickListener, which calls dismiss itself only after a successful add;
		// on empty or rejected input the dialog stays open.
		SaveEffectClickListener saveEffectClickListener = new SaveEffectClickListener(this, editText, currentEffect);
		DialogDismissClickListener dismissClickListener = new DialogDismissClickListener(this, params);
		params.positiveText = activity.getString(R.string.ok).toUpperCase();
		params.positiveListener = saveEffectClickListener;
		params.negativeText = activity.getString(R.string.cancel).toUpperCase();
		params.negativeListener = dismissClickListener;
		// Hides the keyboard that showSoftInput opened above once the dialog is dismissed.
		params.onDismissListener = new EditTextKeyboardHideListener(this, editText);
		StandardDialog.showDialog(activity, params);
	}

	public void setListener(EqualizerEditCallback listener) {
		this.listener = listener;
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	public void showReverbDialog() {
		List<String> arrayList = Arrays.asList(activity.getResources().getStringArray(R.array.equize_reverb));
		ListParams listParams = MediaUtils.createPopupStyle(activity);
		listParams.items = arrayList;
		listParams.subtitle = activity.getString(R.string.equize_reverb_msg);
		// List positions in the equize_reverb array double as reverb indices: the current reverb
		// preselects its row, and the click handler passes the picked position to setReverb.
		listParams.selectedIndex = EqualizerManager.getInstance().getReverb();
		listParams.background = activity.getResources().getDrawable(R.drawable.dialog_bg_white);
		listParams.itemTextColor = activity.getResources().getColor(R.color.white);
		listParams.titleColor = activity.getResources().getColor(R.color.white);
		listParams.itemClickListener = new EqualizerReverbItemClickListener(this, listParams);
		MaterialListDialog.showDialog(activity, listParams);
	}

	public void showEffectOptions(Effect effect, boolean isCurrentEffect) {
		// Rename is always item 0, and delete becomes item 1 only when isCurrentEffect is true;
		// EffectItemClickListener's position checks depend on this order.
		ArrayList arrayList = new ArrayList(2);
		arrayList.add(activity.getString(R.string.equize_edit_rename));
		if (isCurrentEffect) {
			arrayList.add(activity.getString(R.string.equalizer_edit_delete));
		}
		ListParams params = MediaUtils.createPopupStyle(activity);
		params.items = arrayList;
		params.subtitle = activity.getString(R.string.equize_edit);
		EffectItemClickListener effectItemClickListener = new EffectItemClickListener(this, params, effect);
		ColorStyle theme = ColorThemeManager.getInstance().getTheme();
		params.itemClickListener = effectItemClickListener;
		MaterialListDialog.showDialog(activity, params);
	}

	/**
	 * Shows a rename dialog prefilled with the effect's name, fully selected. The rename succeeds
	 * only if MediaDb.renameEffect accepts the new name.
	 */
	protected void showRenameDialog(Effect effect) {
		ColorStyle theme = ColorThemeManager.getInstance().getTheme();
		EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
		editText.setTextColor(theme.getTextColor());
		editText.setHintTextColor(theme.getShadowColor());
		editText.setHighlightColor(theme.getBorderAlpha());
		editText.setText(effect.getName());
		editText.selectAll();
		UiUtil.showSoftInput(editText, activity);
		// Uses the SRC_ATOP focus tint, whereas the save dialog uses the lighting-filter variant.
		editText.setOnFocusChangeListener(new EditTextFocusListener(this, theme, editText));
		MediaUtils.limitInputLength(editText, 50);
		AlertParams params = MediaUtils.createMenuStyle(activity);
		params.softInputMode = 37;
		params.title = activity.getString(R.string.equize_edit_rename);
		params.contentView = editText;
		// Button labels keep their resource case here, while the save dialog upper-cases them.
		params.positiveText = activity.getString(R.string.ok);
		params.negativeText = activity.getString(R.string.cancel);
		RenameEffectClickListener renameEffectClickListener = new RenameEffectClickListener(this, editText, effect);
		// Cancel dismisses through the DialogInterface rather than by params.
		CancelDialogListener cancelDialogListener = new CancelDialogListener(this);
		params.positiveListener = renameEffectClickListener;
		params.negativeListener = cancelDialogListener;
		params.onDismissListener = new EditTextKeyboardDismissListener(this, editText);
		StandardDialog.showDialog(activity, params);
	}
}
