/*
 * Builds an action menu for a single MediaItem and dispatches the chosen entry after dismissing
 * the menu. The entries depend on the item's isSelected flag. Actions go to the add-to-playlist
 * activity, AudioController, RingtoneUtils, MediaUtils sharing, or the delete and detail dialogs.
 */
package app.media.menu;

import app.media.util.MediaUtils;
import app.media3.RingtoneUtils;
import app.overlay.ClickGuard;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMenuDialog;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddToPlayList;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MusicItemMenuDialog extends BaseMenuDialog {
    private MediaItem mediaItem;

    public MusicItemMenuDialog(BaseActivity activity, MediaItem mediaItem) {
        super(activity);
        this.mediaItem = mediaItem;
    }

    @Override
    protected List createMenuItems() {
        // For an unselected item the order is add to list, remove, share, ringtone, delete file
        // and details, six entries. A selected item shows only remove, delete file and details.
        ArrayList list = new ArrayList();
        if (!mediaItem.isSelected()) {
            list.add(MenuItem2.create(R.string.add_to_list));
        }
        list.add(MenuItem2.create(R.string.dlg_remove));
        if (!mediaItem.isSelected()) {
            list.add(MenuItem2.create(R.string.dlg_share_music));
            list.add(MenuItem2.create(R.string.dlg_ringtone));
        }
        list.add(MenuItem2.create(R.string.dlg_delete_file));
        list.add(MenuItem2.create(R.string.dlg_song_detail));
        return list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 item) {
        dialog.dismiss();
        switch (item.getId()) {
            case R.string.add_to_list:
                // When ClickGuard.isAllowed is false nothing opens; the menu is already gone.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithItem(activity, mediaItem);
                    return;
                }
                return;
            case R.string.dlg_delete_file:
                DeleteConfirmDialog.newInstanceForMusic(mediaItem, false).show(activity.getSupportFragmentManager(), null);
                return;
            case R.string.dlg_remove:
                // Removal goes straight to AudioController with no confirmation.
                AudioController.getInstance().removeItem(mediaItem);
                return;
            case R.string.dlg_ringtone:
                // The ringtone is set from the item's media id, not from the MediaItem object.
                RingtoneUtils.setAsRingtone(activity, mediaItem.getMediaId());
                return;
            case R.string.dlg_share_music:
                MediaUtils.shareMediaItem(activity, mediaItem);
                return;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
                return;
            default:
        }
    }
}
