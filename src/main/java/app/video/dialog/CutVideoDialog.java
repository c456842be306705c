/*
 * Dialog that asks for a file name for a cut copy of the video passed in the "video" argument.
 * onCreateView pre-fills the field with a name that does not yet exist in the cut directory, found
 * by findAvailableName. On confirm, the typed name is checked again against that directory. If it
 * is free, the name is passed with the source extension to the NameSelectListener given through
 * setListener; with no listener set, the name is dropped.
 */
package app.video.dialog;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialog;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.overlay.RequestCodes;
import app.theme.ColorThemeManager;

import java.io.File;

import video.player.hd.videoplayer.R;

public class CutVideoDialog extends BaseDialog
		implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText editText;
	private String extension;
	private NameSelectListener listener;
	private MediaItem mediaItem;
	private String baseName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mediaItem = getArguments().getParcelable("video");
		View rootView = inflater.inflate(R.layout.dialog_cut_video, container, false);
		editText = rootView.findViewById(R.id.edit);
		editText.setOnFocusChangeListener(this);
		app.media3.MediaUtils.setupInputFilters(editText, activity);
		rootView.findViewById(R.id.delete_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.delete_confirm).setOnClickListener(this);
		// Without an item, no name is suggested and the field starts empty.
		if (mediaItem != null) {
			baseName = FileUtil.getFileName(mediaItem.getPath());
			extension = FileUtil.getFileExtension(mediaItem.getPath(), true);
			// With base name B, the first try is Cut_B_1, then Cut_B_2 and so on while a file with
			// that name and extension exists.
			String content = findAvailableName("Cut_" + baseName, 1);
			editText.setText(String.valueOf(content));
			editText.setSelectAllOnFocus(true);
			UiUtil.showSoftInput(editText, activity);
		}
		ColorThemeManager manager = ColorThemeManager.getInstance();
		manager.applyThemeRecursive(rootView, manager.getTheme(), null);
		return rootView;
	}

	// appends "_<number>" and counts up until no file with that name exists
	private String findAvailableName(String content, int number) {
		// For numbers above 1, content already ends in "_<previous number>", so everything from
		// the last underscore is cut off before the new number is added. At 1 nothing is cut,
		// which keeps any underscores inside the base name.
		String name = (number != 1 ? content.substring(0, content.lastIndexOf("_")) : content) + "_" + number;
		String path = RequestCodes.CUT_DIR + File.separator + name + extension;
		if (new File(path).exists()) {
			// Each existing file adds one level of recursion before a free name is returned.
			return findAvailableName(name, number + 1);
		} else {
			return name;
		}
	}

	// SOFT_INPUT_ADJUST_PAN | SOFT_INPUT_STATE_ALWAYS_VISIBLE
	@Override
	protected int getSoftInputMode() {
		return 37;
	}

	public void setListener(NameSelectListener selectListener) {
		this.listener = selectListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_cancel:
				dismiss();
				break;
			case R.id.delete_confirm:
				String content = editText.getText().toString().trim();
				// Only surrounding whitespace is trimmed; an empty result gets a toast and the
				// dialog stays open.
				if (TextUtils.isEmpty(content)) {
					UiUtil.showToastRes(activity, R.string.input_error);
				} else {
					String path = RequestCodes.CUT_DIR + File.separator + content + extension;
					// The typed name may differ from the suggestion, so it is checked again; if
					// the file exists, the dialog stays open with a toast.
					if (new File(path).exists()) {
						UiUtil.showToastRes(activity, R.string.name_exist);
					} else {
						dismiss();
						if (listener != null) {
							// The listener gets the typed name with the extension appended, so
							// typed X becomes X plus the source extension.
							listener.onNameSelected(content + extension);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
		// When focused, the edit background is tinted through a LightingColorFilter built from the
		// theme border color; losing focus clears the filter.
		drawable.setColorFilter(hasFocus ? new LightingColorFilter(ColorThemeManager.getInstance().getTheme().getBorderColor(), 1) : null);
		editText.setBackgroundDrawable(drawable);
	}
}
