/*
 * Bottom sheet with two actions for the LyricFile passed in its arguments: rename and delete. Each
 * click dismisses the sheet and opens a second dialog built with AlertParams. The rename dialog
 * uses a themed EditText with LyricRenameListener on OK, DismissClickListener on cancel, and
 * KeyboardHideDismissListener to close the keyboard it opens. The delete dialog asks for
 * confirmation and runs LyricDeleteClickListener on OK.
 */
package app.media.menu;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;
import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class LyricFileDialog extends BaseBottomDialog implements View.OnClickListener {
    private LyricFile lyricFile;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // A "LyricFile" argument is required, because getCount is called on the field below
        // without a null check.
        if (getArguments() != null) {
            lyricFile = (LyricFile) getArguments().getParcelable("LyricFile");
        }
        View view = inflater.inflate(R.layout.dialog_lrc_file_operation, (ViewGroup) null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_title);
        // A count of 0 gives the edit_lyric title; any other count gives edit_subtitle.
        textView.setText(lyricFile.getCount() == 0 ? R.string.edit_lyric : R.string.edit_subtitle);
        view.findViewById(R.id.lyric_rename).setOnClickListener(this);
        view.findViewById(R.id.lyric_delete).setOnClickListener(this);
        ColorThemeManager manager = ColorThemeManager.getInstance();
        manager.applyThemeRecursive(view, manager.getTheme(), null);
        return view;
    }

    private void confirmDelete(LyricFile lrcF) {
        ColorThemeManager.getInstance().getTheme();
        // The message is formatted with the lyric file's name, and only the positive button gets a
        // listener.
        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.dlg_delete_file);
        params.message = activity.getString(R.string.dlg_delete_file_tip, lrcF.getName());
        params.positiveText = activity.getString(R.string.ok);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new LyricDeleteClickListener(this, lrcF);
        StandardDialog.showDialog(activity, params);
    }

    private void showRenameDialog(LyricFile lrcF) {
        ColorStyle theme = ColorThemeManager.getInstance().getTheme();
        final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
        // LightingColorFilter multiplies the background's colour by the theme's border colour and
        // adds 1.
        editText.getBackground().setColorFilter(new LightingColorFilter(theme.getBorderColor(), 1));
        editText.setTextColor(theme.getTextColor());
        editText.setHintTextColor(theme.getShadowColor());
        // Text is capped at 120 characters and prefilled with the file name taken from the path;
        // select-all-on-focus means typing replaces the whole name.
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(theme.getBorderColor());
        MediaUtils.limitInputLength(editText, 120);
        editText.setText(FileUtil.getFileName(lrcF.getPath()));
        // The keyboard opened here is closed by the KeyboardHideDismissListener set below,
        // whichever way the dialog closes.
        UiUtil.showSoftInput(editText, activity);

        AlertParams params = MediaUtils.createMenuStyle(activity);
        params.title = activity.getString(R.string.equize_edit_rename);
        params.contentView = editText;

        LyricRenameListener renameListener = new LyricRenameListener(this, editText, lrcF);
        DismissClickListener dismissListener = new DismissClickListener(this);

        // Both button labels are upper-cased here, unlike the delete confirmation.
        params.positiveText = activity.getString(R.string.ok).toUpperCase();
        params.positiveListener = renameListener;
        params.negativeText = activity.getString(R.string.cancel).toUpperCase();
        params.negativeListener = dismissListener;

        params.onDismissListener = new KeyboardHideDismissListener(this, editText);
        StandardDialog.showDialog(activity, params);
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed before the follow-up dialog opens; the lyricFile field is still
        // read afterwards.
        dismiss();
        if (view.getId() == R.id.lyric_rename) {
            showRenameDialog(lyricFile);
        } else if (view.getId() == R.id.lyric_delete) {
            confirmDelete(lyricFile);
        }
    }
}
