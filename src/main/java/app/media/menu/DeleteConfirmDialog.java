/*
 * Confirmation dialog for five actions, chosen by the "mode" argument that the static factories
 * put in the Bundle: deleting media items, a list of items or a set (1), stopping and clearing
 * audio playback (3), stopping a media scan (2), clearing a set (4) and deleting a playlist (5).
 * onCreateView reads the Bundle to build the title and message and to wire the buttons. onClick
 * reads the same Bundle again when OK is pressed, runs the action and dismisses. When the host is
 * VideoPlayActivity, OK clears its resumed flag before dismissing, and onDismiss restarts playback
 * only while that flag is still set, so confirming leaves playback stopped.
 */
package app.media.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.service.MediaScanService;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.music.ScanMusicActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.AndroidUtil;

import app.media.file.HideFileManager;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class DeleteConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Selected state stands for "checked"; onClick toggles it, the initial value comes from
     * "from_file_manager", and in mode 1 it becomes the last flag passed to
     * HideFileManager.processItems when the target is not selected.
     */
    private ImageView deleteCheckBox;
    private String title;
    private String message;
    private int mode;
    /**
     * Media type handed to HideFileManager. It stays -1 until it is set from the "type" argument
     * (list deletion, in onCreateView), from the single item's media type, or from the set's type
     * (both in onClick). The list path therefore relies on onCreateView having run first.
     */
    private int fileType = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only modes 1 to 5 are handled; any other value throws IllegalArgumentException here,
        // before onClick could see it.
        mode = getArguments().getInt("mode");
        if (mode == 3) {
            message = getString(R.string.clear_message);
            title = getString(R.string.clear);
            getString(R.string.clear);
        } else if (mode == 1) {
            title = getString(R.string.equalizer_edit_delete);
            MediaItem music = getArguments().getParcelable("music");
            MediaSet set = getArguments().getParcelable("set");
            // The most specific target wins: a single item is named by its display name. Otherwise
            // a set type 0 uses the album text and any other type the video-folder text. Otherwise
            // the list wording follows "type", where 0 gives the music text.
            if (music != null) {
                message = getString(R.string.dlg_delete_file_tip, app.media3.MediaUtils.getDisplayName(music));
            } else if (set != null) {
                message = getString(set.getType() == 0 ? R.string.dlg_delete_album_tip : R.string.delete_video_folder_message, set.getName());
            } else {
                fileType = getArguments().getInt("type");
                message = getString(fileType == 0 ? R.string.delete_musics : R.string.delete_video);
            }
        } else if (mode == 2) {
            title = getString(R.string.slidingmenu_exit);
            getString(R.string.slidingmenu_exit);
            message = getString(R.string.scan_interrupt);
        } else if (mode == 4) {
            title = getString(R.string.clear);
            getString(R.string.clear);
            message = getString(R.string.clear_message);
        } else if (mode == 5) {
            MediaSet set = getArguments().getParcelable("set");
            title = getString(R.string.equalizer_edit_delete);
            // A missing set still shows the dialog, with an empty name in the message.
            message = getString(R.string.list_delete_msg, set != null ? set.getName() : "");
        } else throw new IllegalArgumentException("Illegal mode : " + mode);
        View view = inflater.inflate(R.layout.dialog_commen, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        View extraLayoutView = view.findViewById(R.id.dialog_commen_extra_layout);
        deleteCheckBox = extraLayoutView.findViewById(R.id.dialog_commen_delete_select);
        deleteCheckBox.setOnClickListener(this);
        extraLayoutView.findViewById(R.id.dialog_commen_delete_tip).setOnClickListener(this);
        MediaItem music = getArguments().getParcelable("music");
        List musics = getArguments().getParcelableArrayList("musics");
        boolean fileManager = getArguments().getBoolean("from_file_manager", false);
        // A dialog opened from the file manager starts with the option already checked.
        deleteCheckBox.setSelected(fileManager);
        // The extra option is made visible only in mode 1 and not from the file manager, and only
        // when the single item, or the first entry of the list, is not selected; in any other case
        // it keeps the visibility the layout gives it. This means a "musics" list must hold at
        // least one entry.
        if (1 == mode && !fileManager) {
            if (music != null && !music.isSelected()) {
                extraLayoutView.setVisibility(View.VISIBLE);
            }
            if (musics != null && !((MediaItem) musics.get(0)).isSelected()) {
                extraLayoutView.setVisibility(View.VISIBLE);
            }
        }

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        // The layout's left and right buttons are the file library dialog's; this dialog answers with OK and Cancel.
        view.findViewById(R.id.dialog_left_button).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_right_button).setVisibility(View.GONE);
        // The theme is applied after the texts are set, so it covers the whole inflated tree.
        ColorThemeManager.getInstance().applyThemeRecursive(view, ColorThemeManager.getInstance().getTheme(), null);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            BaseActivity activity = this.activity;
            if (activity instanceof VideoPlayActivity) {
                ((VideoPlayActivity) activity).resumed = false;
            }
            if (mode == 3) {
                AudioController.getInstance().stopAndClear();
                // In mode 3, a parent BaseDialog is closed along with this one.
                if (getParentFragment() != null && getParentFragment() instanceof BaseDialog) {
                    ((BaseDialog) getParentFragment()).dismiss();
                }
            } else if (mode == 1) {
                MediaItem item = getArguments().getParcelable("music");
                MediaSet set = getArguments().getParcelable("set");
                List items = getArguments().getParcelableArrayList("musics");
                // The checkbox state is read before the target list is built, because the
                // file-type branches below may replace the items.
                boolean isSelected = deleteCheckBox.isSelected();
                boolean itemSelected = item != null && item.isSelected();
                // A single item is wrapped in a one-element list and supplies its own media type.
                // A list argument keeps the "type" read in onCreateView and takes itemSelected
                // from its first entry. A set is expanded into its items through MediaDb.
                if (item != null) {
                    ArrayList<MediaItem> list = new ArrayList<>(1);
                    list.add(item);
                    items = list;
                    fileType = item.getMediaType();
                } else {
                    if (set == null) {
                        itemSelected = ((MediaItem) items.get(0)).isSelected();
                    } else {
                        items = MediaDb.queryMediaItems(set.getType(), set, false);
                        fileType = set.getType();
                    }
                }
                if (items != null) {
                    // Selected targets always get true for both flags, whatever the checkbox says.
                    // For others the first flag is false and the checkbox gives the last one; for
                    // example, an unselected item with the box checked gets (false, true).
                    if (itemSelected) {
                        HideFileManager.processItems(this.activity, items, fileType, true, true);
                    } else {
                        HideFileManager.processItems(this.activity, items, fileType, false, isSelected);
                    }
                }
            } else if (mode == 2) {
                // Mode 2 casts the host to ScanMusicActivity, so it must only be shown there. The
                // scan is stopped with the application context before the activity is ended.
                ScanMusicActivity activity1 = (ScanMusicActivity) this.activity;
                MediaScanService.stopScan(activity1.getApplicationContext());
                AndroidUtil.end(activity1);
            } else if (mode == 4 || mode == 5) {
                MediaSet set = getArguments().getParcelable("set");
                // Without a set, OK returns before dismiss(), so the dialog stays open.
                if (set == null) {
                    return;
                }
                if (mode == 4) {
                    MediaDb.clearSet(set);
                } else {
                    MediaDb.deletePlaylists(MediaUtils.singletonList(set));
                }
                // Listeners on AudioController are told of the change after either the clear or
                // the delete.
                AudioController.getInstance().notifyMusicListChanged();
            } else {
                throw new IllegalArgumentException("Illegal mode : " + mode);
            }
            // Every branch that returns normally ends here, and the dismissal then triggers
            // onDismiss.
            dismiss();
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else if (view.getId() == R.id.dialog_commen_delete_select || view.getId() == R.id.dialog_commen_delete_tip) {
            // The checkbox and its tip text both toggle the same selected state.
            deleteCheckBox.setSelected(!deleteCheckBox.isSelected());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        BaseActivity activity = this.activity;
        // OK set resumed to false just before dismissing, so only a dismissal without confirming
        // can restart playback here.
        if (activity instanceof VideoPlayActivity && ((VideoPlayActivity) activity).resumed) {
            AudioController.getInstance().startPlayback();
        }
    }

    /**
     * Sets only the mode. Modes 2 and 3 read nothing else from the Bundle, so this is how they are
     * created.
     */
    public static DeleteConfirmDialog newInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static DeleteConfirmDialog newInstanceForSetClear(MediaSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 4);
        bundle.putParcelable("set", set);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static DeleteConfirmDialog newInstanceForSetRemoval(MediaSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        bundle.putParcelable("set", set);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * fileManager pre-checks the option and keeps the extra layout from being shown.
     */
    public static DeleteConfirmDialog newInstanceForMusic(MediaItem item, boolean fileManager) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putBoolean("from_file_manager", fileManager);
        bundle.putParcelable("music", item);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * fileType picks the message text and is what HideFileManager receives on OK. The first
     * entry's selected state decides the flags.
     */
    public static DeleteConfirmDialog newInstanceForMusicList(ArrayList<MediaItem> selectedItems, int fileType) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putParcelableArrayList("musics", selectedItems);
        bundle.putInt("type", fileType);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 1 with only a set: on OK the set's items are queried from MediaDb, and the set's type
     * is used as the file type.
     */
    public static DeleteConfirmDialog newInstanceForSetDelete(MediaSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putParcelable("set", set);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        com.lb.library.dialog.BaseDialog.dismissAllForActivity(activity);
        super.onDestroyView();
    }
}
