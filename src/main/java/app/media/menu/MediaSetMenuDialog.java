/*
 * Builds an action menu for one MediaSet, choosing entries from its id in createMenuItems. Every
 * click first dismisses the menu, then dispatches on the entry's string resource id. Play, enqueue
 * and share all load the set's items from MediaDb the same way and show a list_is_empty toast when
 * nothing comes back. The other entries open the add-to-playlist activity, the artwork, delete or
 * rename dialogs.
 */
package app.media.menu;

import androidx.fragment.app.DialogFragment;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.overlay.ClickGuard;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMenuDialog;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MediaSetMenuDialog extends BaseMenuDialog {
    private MediaSet mediaSet;

    @Override
    protected void onMenuItemClick(MenuItem2 item) {
        dialog.dismiss();
        switch (item.getId()) {
            case R.string.add_to_list:
                // When ClickGuard.isAllowed returns false the click is dropped; the menu is
                // already dismissed.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithSet(activity, mediaSet);
                    return;
                }
                return;
            case R.string.dlg_manage_artwork:
                // The set is wrapped in a new AlbumData so the artwork dialog can work on it.
                DialogFragment artworkDialog = AlbumArtworkDialog.newInstance(new AlbumData(mediaSet));
                artworkDialog.show(activity.getSupportFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                // equize_edit_delete uses newInstanceForSetDelete, while list_delete below uses
                // newInstanceForSetRemoval.
                DeleteConfirmDialog.newInstanceForSetDelete(mediaSet).show(activity.getSupportFragmentManager(), null);
                return;
            case R.string.list_delete:
                DeleteConfirmDialog.newInstanceForSetRemoval(mediaSet).show(activity.getSupportFragmentManager(), null);
                return;
            case R.string.list_rename:
                NewPlaylistDialog.newInstanceWithSet(mediaSet, 1, 0).show(activity.getSupportFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                MediaSet mediaSet = this.mediaSet;
                // The third argument is true only for a negative id: id -5 gives true, id 0 or 3
                // gives false.
                List queryMediaItems = MediaDb.queryMediaItems(0, mediaSet, mediaSet.getId() >= 0 ? false : true);
                if (queryMediaItems.isEmpty()) {
                    UiUtil.showToastRes(activity, R.string.list_is_empty);
                    return;
                } else {
                    AudioController.getInstance().enqueueItems(queryMediaItems);
                    return;
                }
            case R.string.operation_play:
                MediaSet mediaSet2 = this.mediaSet;
                List queryMediaItems2 = MediaDb.queryMediaItems(0, mediaSet2, mediaSet2.getId() >= 0 ? false : true);
                if (queryMediaItems2.isEmpty()) {
                    UiUtil.showToastRes(activity, R.string.list_is_empty);
                    return;
                } else {
                    // The loaded items replace the current playlist, starting at index 0.
                    AudioController.getInstance().setPlaylist(queryMediaItems2, 0, 2);
                    return;
                }
            case R.string.slidingmenu_share:
                MediaSet mediaSet3 = this.mediaSet;
                List queryMediaItems3 = MediaDb.queryMediaItems(0, mediaSet3, mediaSet3.getId() >= 0 ? false : true);
                if (queryMediaItems3.isEmpty()) {
                    UiUtil.showToastRes(activity, R.string.list_is_empty);
                    return;
                } else {
                    MediaUtils.shareMediaItems(activity, queryMediaItems3);
                    return;
                }
            default:
        }
    }

    public MediaSetMenuDialog(BaseActivity activity, MediaSet mediaSet) {
        super(activity);
        this.mediaSet = mediaSet;
    }

    @Override
    protected List createMenuItems() {
        // Play and enqueue are always present. Id 5 adds rename, artwork, share and list_delete.
        // Id 1 adds only share, because it is above 0 but not above 1. Id -5 adds add_to_list,
        // artwork, share and equize_edit_delete. Id -3 adds only add_to_list, and id 0 adds
        // nothing.
        ArrayList list = new ArrayList();
        list.add(MenuItem2.create(R.string.operation_play));
        list.add(MenuItem2.create(R.string.operation_enqueue));
        if (mediaSet.getId() > 1) {
            list.add(MenuItem2.create(R.string.list_rename));
        }
        if (mediaSet.getId() == -5 || mediaSet.getId() == -6 || mediaSet.getId() == -4 || mediaSet.getId() == -8 || mediaSet.getId() == -3 || mediaSet.getId() == -2 || mediaSet.getId() == -11) {
            list.add(MenuItem2.create(R.string.add_to_list));
        }
        if (mediaSet.getId() == -5 || mediaSet.getId() == -6 || mediaSet.getId() == -4 || mediaSet.getId() == -8 || mediaSet.getId() > 1) {
            list.add(MenuItem2.create(R.string.dlg_manage_artwork));
        }
        if (mediaSet.getId() == -5 || mediaSet.getId() == -6 || mediaSet.getId() == -4 || mediaSet.getId() == -8 || mediaSet.getId() > 0) {
            list.add(MenuItem2.create(R.string.slidingmenu_share));
        }
        if (mediaSet.getId() > 1) {
            list.add(MenuItem2.create(R.string.list_delete));
        }
        if (mediaSet.getId() == -5 || mediaSet.getId() == -6 || mediaSet.getId() == -4 || mediaSet.getId() == -8) {
            list.add(MenuItem2.create(R.string.equize_edit_delete));
        }
        return list;
    }
}
