/*
 * Dialog that shows a track's path, duration and size and lets the user edit its title, album,
 * artist and genre. newInstance stores the MediaItem under "music", and onCreateView reads it back
 * and fills the fields. For an item that is not selected, it also installs FileNameFilter on the
 * title and focuses that field. OK with all four fields non-empty copies the values into the item
 * and runs MusicEditTask, which reads item and activity from this dialog. bind tints the edit
 * boxes when the theme pass reaches a view whose key is "dialogEditText".
 */
package app.media.menu;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialog;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.task.ExecutorHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import video.player.hd.videoplayer.R;

public class MusicDetailDialog extends BaseDialog implements View.OnClickListener, StyleBinder {

    private EditText nameEdit;
    private EditText albumEdit;
    private EditText artistEdit;
    private EditText genreEdit;

    /**
     * Package-private so that MusicEditTask can read it; onClick applies the edits to this object
     * before the task starts.
     */
    MediaItem item;

    @Override
    public void bind(ColorStyle colorStyle, Object obj, View view) {
        // Only the "dialogEditText" key is handled; views with any other key are left as themed by
        // default.
        if ("dialogEditText".equals(obj)) {
            Drawable mutate = DrawableCompat.wrap(view.getBackground());
            // ColorStateList uses the first state set that matches. A focused and enabled box gets
            // the border color, and the empty set catches every other state as light grey.
            DrawableCompat.setTintList(mutate, new ColorStateList(new int[][]{ {android.R.attr.state_focused, android.R.attr.state_enabled}, ColorStateUtils.EMPTY_STATE_SET}, new int[]{colorStyle.getBorderColor(), Color.LTGRAY}));
            view.setBackground(mutate);
            EditText editText = (EditText) view;
            editText.setTextColor(colorStyle.getTextColor());
            editText.setHighlightColor(colorStyle.getBorderAlpha());
            editText.setHintTextColor(colorStyle.getShadowColor());
            app.media3.MediaUtils.setCursorColor(editText, colorStyle.getBorderColor());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            item = getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_detail, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.tv_music_detail_path)).setText(item.getPath());
        ((TextView) view.findViewById(R.id.tv_music_detail_duration)).setText(TimeUtil.formatDuration(item.getDuration()));
        ((TextView) view.findViewById(R.id.tv_music_detail_size)).setText(MediaUtils.formatFileSize(item.getSize()));

        nameEdit = view.findViewById(R.id.music_edit_name);
        albumEdit = view.findViewById(R.id.music_edit_album);
        artistEdit = view.findViewById(R.id.music_edit_artist);
        genreEdit = view.findViewById(R.id.music_edit_genre);
        nameEdit.setText(item.getTitle());
        albumEdit.setText(item.getAlbum());
        artistEdit.setText(item.getArtist());
        genreEdit.setText(item.getGenre());
        // A selected item is read-only: all fields are disabled, and onClick also skips saving for
        // it.
        if (item.isSelected()) {
            nameEdit.setEnabled(false);
            albumEdit.setEnabled(false);
            artistEdit.setEnabled(false);
            genreEdit.setEnabled(false);
        } else {
            nameEdit.setFilters(new InputFilter[]{new FileNameFilter(this)});
            // Places the cursor after any existing title so that typing appends to it.
            if (nameEdit.getText() != null && nameEdit.getText().length() > 0) {
                nameEdit.setSelection(nameEdit.getText().length());
            }
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
        }
        ColorThemeManager colorThemeManager = ColorThemeManager.getInstance();
        // Passing this as the binder is what makes the theme pass call bind for the edit boxes.
        colorThemeManager.applyThemeRecursive(view, colorThemeManager.getTheme(), this);
        return view;
    }

    public static MusicDetailDialog newInstance(MediaItem item) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", item);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel, or OK on a selected item, only dismisses the dialog.
        if (!item.isSelected() && view.getId() == R.id.dialog_button_ok) {
            String album = MediaUtils.getEditTextValue(albumEdit, true);
            String title = MediaUtils.getEditTextValue(nameEdit, true);
            String artist = MediaUtils.getEditTextValue(artistEdit, true);
            String genre = MediaUtils.getEditTextValue(genreEdit, true);
            // If any field is empty, a toast is shown and the method returns before dismiss, so
            // the dialog stays open for correction.
            if (CommonUtil.isEmpty(album) || CommonUtil.isEmpty(title)
                    || CommonUtil.isEmpty(artist) || CommonUtil.isEmpty(genre)) {
                UiUtil.showToastRes(activity, R.string.equize_edit_input_error);
                return;
            }
            item.setAlbum(album);
            item.setTitle(title);
            item.setArtist(artist);
            item.setGenre(genre);
            // Runs off the UI thread, after the item already holds the new values that the task
            // writes.
            ExecutorHolder.getNetworkExecutor().execute(new MusicEditTask(this));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Hides the keyboard for each field because any one of them may hold focus when the dialog
        // closes.
        UiUtil.hideSoftInput(nameEdit, activity);
        UiUtil.hideSoftInput(albumEdit, activity);
        UiUtil.hideSoftInput(artistEdit, activity);
        UiUtil.hideSoftInput(genreEdit, activity);
    }

}
