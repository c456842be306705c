/*
 * Popup menu for one media item shown inside a set. The set id decides which entries appear and
 * whether the last entry removes the item from the set or deletes the file. createMenuItems builds
 * the entries from string resource ids, and onMenuItemClick dismisses the menu and dispatches on
 * those same ids to the audio queue, MediaDb, or the matching dialog or screen. Because entries
 * and actions share the ids, a new entry needs both a create call and a case.
 */
package app.media.menu;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseItemMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddToPlayList;
import com.prisario.music.activity.music.ActivityAudioEditor;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.media3.RingtoneUtils;
import app.overlay.ClickGuard;
import app.video.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MediaItemMenu extends BaseItemMenu {

    private MediaItem mediaItem;
    private MediaSet mediaSet;
    /**
     * Used only when the delete-file entry is chosen, where it is forwarded to
     * DeleteConfirmDialog.newInstanceForMusic.
     */
    private boolean fromSet;

    public MediaItemMenu(BaseActivity baseActivity, MediaItem mediaItem, MediaSet mediaSet, boolean fromSet) {
        super(baseActivity);
        this.mediaItem = mediaItem;
        this.mediaSet = mediaSet;
        this.fromSet = fromSet;
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> menuItemList = new ArrayList<>();
        menuItemList.add(MenuItem2.create(R.string.play_next));
        menuItemList.add(MenuItem2.create(R.string.operation_enqueue));
        // Set id -14 gets a reduced menu: only cancel_hide and details, instead of the list,
        // editor, ringtone, artwork, hide, details and share entries. The play_next and enqueue
        // entries above are added for every set.
        if (mediaSet.getId() != -14) {
            menuItemList.add(MenuItem2.create(R.string.add_to_list));
            menuItemList.add(MenuItem2.create(R.string.audio_editor_title));
            menuItemList.add(MenuItem2.create(R.string.dlg_ringtone));
            menuItemList.add(MenuItem2.create(R.string.dlg_manage_artwork));
            menuItemList.add(MenuItem2.create(R.string.hide_video));
            menuItemList.add(MenuItem2.create(R.string.dlg_song_detail));
            menuItemList.add(MenuItem2.create(R.string.dlg_share_music));
        } else {
            menuItemList.add(MenuItem2.create(R.string.cancel_hide));
            menuItemList.add(MenuItem2.create(R.string.dlg_song_detail));
        }
        // The last entry depends only on the set id. An id of -11, -2 or any positive value gets
        // dlg_remove, so set 7 offers removal from that set. Any other id, such as -5 or -14, gets
        // dlg_delete_file, which opens the delete confirmation.
        menuItemList.add(MenuItem2.create(mediaSet.getId() == -11 || mediaSet.getId() == -2 ||
                mediaSet.getId() > 0 ? R.string.dlg_remove : R.string.dlg_delete_file));
        return menuItemList;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // The menu dialog is dismissed before dispatch, including for ids the switch does not
        // match.
        dialog.dismiss();
        switch (menuItem.getId()) {
            case R.string.play_next:
                // The play_next entry calls enqueueItemLast and operation_enqueue calls
                // enqueueItem; both act on this single item only.
                AudioController.getInstance().enqueueItemLast(mediaItem);
                break;
            case R.string.operation_enqueue:
                AudioController.getInstance().enqueueItem(mediaItem);
                break;
            case R.string.add_to_list:
                // Only this entry is gated by ClickGuard. When it refuses, the menu is already
                // dismissed and nothing opens.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithItem(activity, mediaItem);
                }
                break;
            case R.string.audio_editor_title:
                ActivityAudioEditor.launch(activity, mediaItem);
                break;
            case R.string.dlg_ringtone:
                RingtoneUtils.setRingtone(activity, mediaItem.getMediaId());
                break;
            case R.string.dlg_manage_artwork:
                // Artwork is managed through an AlbumData built from this item, and the dialog is
                // shown with no fragment tag.
                AlbumArtworkDialog.newInstance(new AlbumData(mediaItem)).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.hide_video:
                DialogHelper.showLockMediaItemDialog(activity, mediaItem, mediaItem.getMediaType(), false);
                break;
            case R.string.cancel_hide:
                DialogHelper.showUnhideMediaItemDialog(activity, mediaItem, mediaItem.getMediaType());
                break;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.dlg_share_music:
                MediaUtils.shareMediaItem(activity, mediaItem);
                break;
            case R.string.dlg_remove:
                // The removal is saved for this set only. Set id 1 also clears the favourite state
                // and passes the item to AudioController.updateQueueItem. Lists are notified in both
                // cases.
                MediaDb.removeSetItems(mediaSet.getId(), MediaUtils.singletonList(mediaItem), true);
                if (mediaSet.getId() == 1) {
                    mediaItem.setFavoriteState(0);
                    AudioController.getInstance().updateQueueItem(mediaItem);
                }
                AudioController.getInstance().notifyMusicListChanged();
                break;
            case R.string.dlg_delete_file:
                DeleteConfirmDialog.newInstanceForMusic(mediaItem, fromSet).show(activity.getSupportFragmentManager(), null);
                break;
        }
    }


}
