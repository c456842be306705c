/*
 * Dialog for naming a list. Depending on the target argument, it renames an existing set (1), adds
 * stashed items to the named set (2), opens the add screen for it (0), or hands it to
 * PlaylistAddFragment (3). Arguments are read in onCreateView, which also prefills either the
 * current name or the first free numbered default name. onClick validates the name against MediaDb
 * for the same listType before acting. Pending items travel through DataStash under one key, which
 * onCreateView takes and onSaveInstanceState puts back.
 */
package app.media.menu;

import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.activity.music.ActivityEdit;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.lb.library.DataStash;
import com.lb.library.UiUtil;

import app.media2.MediaDb;
import app.text.StringUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.video.folder.PlaylistAddFragment;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class NewPlaylistDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Items to add for target 2. They are taken from DataStash in onCreateView and re-stashed in
     * onSaveInstanceState, so a recreated dialog still finds them.
     */
    private List stashedItems;
    EditText nameEdit;
    private MediaSet set;
    /**
     * Selects the action performed on OK. Without arguments it stays 0.
     */
    private int target;
    /**
     * Package-private because AddToListRunnable reads it to choose between the music and video add
     * screens.
     */
    int listType;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                String trimmedName = this.nameEdit.getText().toString().trim();
                // Both an empty and a duplicate name leave the dialog open after the toast, so the
                // user can correct the text.
                if (trimmedName.isEmpty()) {
                    UiUtil.showToastRes(this.activity, R.string.equize_edit_input_error);
                    return;
                } else if (MediaDb.hasMediaSet(trimmedName, this.listType)) {
                    UiUtil.showToastRes(this.activity, R.string.name_exist);
                    return;
                } else {
                    // Renaming needs the set from the arguments, so it must be created with
                    // newInstanceWithSet.
                    if (1 == this.target) {
                        this.set.setName(trimmedName);
                        MediaDb.renameSet(this.set, this.listType);
                        UiUtil.showToastRes(this.activity, R.string.equize_edit_rename_success);
                    } else {
                        // Every non-rename target looks the set up by the trimmed name. Target
                        // values other than 0, 2 and 3 do only this lookup before notifying and
                        // dismissing.
                        MediaSet newSet = MediaDb.findMediaSet(trimmedName, this.listType);
                        if (2 == this.target) {
                            // With no stashed items, the count stays 0 and the "already contains"
                            // message is shown.
                            int addedCount = 0;
                            if (this.stashedItems != null) {
                                addedCount = MediaDb.addItemsToSet(newSet.getId(), this.stashedItems);
                            }
                            String message;
                            if (this.listType == 1) {
                                // Example for video lists: 3 added items give the multi-item
                                // string formatted with 3, 1 gives the single-item string, and 0
                                // gives list_contains_video.
                                message = addedCount != 0 ? getResources().getString(addedCount > 1 ? R.string.multy_video_add_to_list : R.string.single_video_add_to_list, Integer.valueOf(addedCount)) : getResources().getString(R.string.list_contains_video);
                                UiUtil.showToastText(this.activity, 0, message);
                            } else {
                                // Here listType is not 1, so a non-zero count shows set_fav_tips
                                // and zero shows list_contains_music.
                                UiUtil.showToastRes(this.activity, addedCount != 0 ? R.string.set_fav_tips : this.listType == 1 ? R.string.list_contains_video : R.string.list_contains_music);
                            }
                            // After adding, the add screen is closed and the edit screen's
                            // selection is cleared, depending on which activity hosts the dialog.
                            if (this.activity instanceof ActivityAddToPlayList) {
                                ((ActivityAddToPlayList) this.activity).onBackPressed();
                            }
                            if (this.activity instanceof ActivityEdit) {
                                ((ActivityEdit) this.activity).clearSelection();
                            }
                        } else if (this.target == 0) {
                            UiUtil.hideSoftInput(this.nameEdit, this.activity);
                            // The add screen opens through the clicked view's message queue 100 ms
                            // later, after the soft keyboard has been asked to hide.
                            view.postDelayed(new AddToListRunnable(this, newSet), 100);
                        } else if (3 == this.target) {
                            UiUtil.hideSoftInput(this.nameEdit, this.activity);
                            if (this.activity instanceof VideoPlayListActivity) {
                                // The fragment is found by its class-name tag. If it is missing,
                                // or the host is another activity, nothing is added.
                                PlaylistAddFragment fragment = (PlaylistAddFragment) this.activity.getSupportFragmentManager().findFragmentByTag(PlaylistAddFragment.class.getName());
                                if (fragment != null) {
                                    fragment.addVideosToPlaylist(newSet);
                                }
                            }
                        }
                    }
                    // Every successful path, including renames, notifies list observers and then
                    // closes the dialog.
                    AudioController.getInstance().notifyMusicListChanged();
                    dismiss();
                    return;
                }
            // Clicks on other views are ignored. The OK case returns on each path, so it never
            // falls through to here.
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, target and listType keep their default of 0 and set stays null.
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
            this.listType = getArguments().getInt("listType", 0);
            this.set = (MediaSet) getArguments().getParcelable("set");
        }
        // onClick copes with this being null by skipping the add.
        this.stashedItems = (List) DataStash.takeData("DialogNewPlayList", true);
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        TextView okButton = (TextView) view.findViewById(R.id.dialog_button_ok);
        TextView cancelButton = (TextView) view.findViewById(R.id.dialog_button_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ColorStyle style = ColorThemeManager.getInstance().getTheme();
        okButton.setTextColor(style.getBorderColor());
        cancelButton.setTextColor(style.getBorderColor());
        this.nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        this.nameEdit.setOnFocusChangeListener(this);
        this.nameEdit.addTextChangedListener(new NameLengthWatcher(this));
        UiUtil.showSoftInput(this.nameEdit, this.activity);
        // Renaming prefills the current name of the set; every other target proposes a new default
        // name.
        if (1 == this.target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            this.nameEdit.setText(this.set.getName());
        } else {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.new_list);
            // The second argument is -16 for listType 1 and 2 otherwise; only the names of the
            // returned sets are used.
            List<MediaSet> existSets = MediaDb.queryMediaSets(this.listType, this.listType == 1 ? -16 : 2, true);
            List<String> existingNames = new ArrayList<>(existSets.size());
            for (MediaSet ms : existSets) {
                existingNames.add(ms.getName());
            }
            // Find the first numbered default name not used by an existing list
            StringBuilder itemName = new StringBuilder().append(this.activity.getString(R.string.new_list)).append(" ");
            // The loop finds the first free number. If names made of the new_list string plus " 1"
            // and " 2" exist, it stops at index 3. The builder is rebuilt each pass because append
            // mutates it; reusing it would test names ending in "12", "123" and so on.
            int index = 1;
            while (true) {
                String candidateName = itemName.append(index).toString();
                if (!existingNames.contains(candidateName)) {
                    break;
                }
                index++;
                itemName = new StringBuilder().append(this.activity.getString(R.string.new_list)).append(" ");
            }
            // The prefill is rebuilt from the same prefix and the found index, so it matches the
            // last candidate that was tested.
            this.nameEdit.setText(StringUtils.concatStringInt(this.activity.getString(R.string.new_list) + " ", index));
        }
        // The whole text is selected so that typing replaces the proposed name.
        Selection.selectAll(this.nameEdit.getText());
        ColorThemeManager mgr = ColorThemeManager.getInstance();
        mgr.applyThemeRecursive(view, mgr.getTheme(), null);
        return view;
    }

    /**
     * This factory puts no set, so it cannot be used with target 1, whose rename path reads the
     * set.
     */
    public static NewPlaylistDialog newInstance(int target, int listType) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        bundle.putInt("target", target);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static NewPlaylistDialog newInstanceWithSet(MediaSet set, int target, int listType) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        bundle.putInt("listType", listType);
        bundle.putParcelable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    protected int getDialogId() {
        return 37;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden on every dismissal, whether the dialog closes by cancel, by OK or
        // otherwise.
        UiUtil.hideSoftInput(this.nameEdit, this.activity);
        super.onDismiss(dialog);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the background is tinted with the theme's border color through a
        // LightingColorFilter with an add value of 1; losing focus clears the filter. The drawable
        // is loaded again on each change.
        int color = ColorThemeManager.getInstance().getTheme().getBorderColor();
        Drawable background = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        background.setColorFilter(hasFocus ? new LightingColorFilter(color, 1) : null);
        this.nameEdit.setBackgroundDrawable(background);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The items are stashed again so that a dialog recreated after this state save can take
        // them in onCreateView.
        DataStash.putData("DialogNewPlayList", this.stashedItems);
    }


}
