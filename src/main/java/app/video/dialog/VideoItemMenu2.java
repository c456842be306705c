/*
 * Popup menu for a selection of videos within a MediaSet. createMenuItems builds the entries and
 * leaves out add-to-list when the set's id is -14. onMenuItemClick dismisses the menu and then
 * routes by the item's string id: add-to-list opens VideoPlayListActivity, share hands the items
 * to MediaUtils, and video info shows VideoInfoDialog for a single item or VideoDetailsDialog for
 * several.
 */
package app.video.dialog;

import android.os.Bundle;

import app.media.util.MediaUtils;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMenu;
import com.prisario.music.activity.base.MenuItem2;
import com.prisario.music.activity.video.VideoPlayListActivity;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoItemMenu2 extends BaseMenu {
    private List items;

    private MediaSet mediaSet;

    public VideoItemMenu2(BaseActivity activity, MediaSet mediaSet, List list) {
        super(activity);
        this.mediaSet = mediaSet;
        this.items = list;
    }

    @Override
    protected void onMenuItemClick(MenuItem2 menuItem) {
        dialog.dismiss();
        int i = menuItem.getId();
        if (i != R.string.add_to_list) {
            if (i == R.string.share) {
                MediaUtils.shareMediaItems(activity, items);
                return;
            } else if (i != R.string.video_info) {
                return;
            }
        } else {
            VideoPlayListActivity.startWithItems(activity, items);
            return;
        }
        // Exactly one item gets the single-video dialog; any other count, zero included, gets
        // VideoDetailsDialog with a copy of the list as an ArrayList, the type
        // putParcelableArrayList requires.
        if (items.size() == 1) {
            VideoInfoDialog.newInstance((MediaItem) items.get(0)).show(activity.getSupportFragmentManager(), null);
        } else {
            ArrayList arrayList = new ArrayList(items);
            VideoDetailsDialog videoDetailsDialog = new VideoDetailsDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("videos", arrayList);
            videoDetailsDialog.setArguments(bundle);
            videoDetailsDialog.show(activity.getSupportFragmentManager(), null);
        }
    }


    @Override
    protected List createMenuItems() {
        List<MenuItem2> arrayList = new ArrayList();
        if (mediaSet.getId() != -14) arrayList.add(MenuItem2.create(R.string.add_to_list));
        arrayList.add(MenuItem2.create(R.string.share));
        arrayList.add(MenuItem2.create(R.string.video_info));
        return arrayList;
    }
}
