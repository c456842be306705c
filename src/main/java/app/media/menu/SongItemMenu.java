/*
 * Popup menu for a song. createMenuItems builds entries from string resource ids, and
 * onMenuItemClick dismisses the menu and dispatches on those ids. The album and artist entries run
 * AlbumSetLoader or ArtistSetLoader on the network executor. Those loaders resolve the set off the
 * UI thread and then open the related screen back on it through the host activity.
 */
package app.media.menu;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseItemMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.music.ActivityAddToPlayList;

import app.media.util.MediaUtils;
import app.media3.RingtoneUtils;
import app.overlay.ClickGuard;
import app.task.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class SongItemMenu extends BaseItemMenu {

    /**
     * Package-private because AlbumSetLoader and ArtistSetLoader read the album and artist from
     * it.
     */
    MediaItem mediaItem;

    public SongItemMenu(BaseActivity baseActivity, MediaItem mediaItem) {
        super(baseActivity);
        this.mediaItem = mediaItem;
    }

    @Override
    protected List createMenuItems() {
        List<MenuItem2> menuItemList = new ArrayList<>();
        // A selected item gets only the details and delete-file entries. The list, album, artist,
        // artwork, ringtone and share entries are added only when the item is not selected.
        if (!mediaItem.isSelected()) {
            menuItemList.add(MenuItem2.create(R.string.add_to_list));
            menuItemList.add(MenuItem2.create(R.string.dlg_more_view_album));
            menuItemList.add(MenuItem2.create(R.string.dlg_more_view_artist));
        }
        menuItemList.add(MenuItem2.create(R.string.dlg_song_detail));
        if (!mediaItem.isSelected()) {
            menuItemList.add(MenuItem2.create(R.string.dlg_manage_artwork));
            menuItemList.add(MenuItem2.create(R.string.dlg_ringtone));
            menuItemList.add(MenuItem2.create(R.string.dlg_share_music));
        }
        menuItemList.add(MenuItem2.create(R.string.dlg_delete_file));
        return menuItemList;

    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        // The menu is dismissed before dispatch, even for ids the switch does not match.
        dialog.dismiss();
        switch (menuItem.getId()) {
            case R.string.add_to_list:
                // Only the add-to-list entry is gated by ClickGuard; when it refuses, nothing
                // opens.
                if (ClickGuard.isAllowed()) {
                    ActivityAddToPlayList.startWithItem(activity, mediaItem);
                }
                break;
            case R.string.dlg_more_view_album:
                // The set lookup runs on the network executor, and the loader returns to the UI
                // thread through runOnUiThread before any screen opens.
                ExecutorHolder.getNetworkExecutor().execute(new AlbumSetLoader(this));
                break;
            case R.string.dlg_more_view_artist:
                ExecutorHolder.getNetworkExecutor().execute(new ArtistSetLoader(this));
                break;
            case R.string.dlg_ringtone:
                RingtoneUtils.setRingtone(activity, mediaItem.getMediaId());
                break;
            case R.string.dlg_manage_artwork:
                AlbumArtworkDialog.newInstance(new AlbumData(mediaItem)).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.dlg_share_music:
                MediaUtils.shareMediaItem(activity, mediaItem);
                break;
            case R.string.dlg_delete_file:
                // This menu always passes false as the set flag to the delete confirmation.
                DeleteConfirmDialog.newInstanceForMusic(mediaItem, false).show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

}
