/*
 * Row view for one playlist in the add-to-playlist screen. The adapter sets position on bind, and
 * onClick reads the matching MediaSet from activity.selectedItems. It then writes activity.items
 * to that set through MediaDb.addItemsToSet and updates the audio controller. Finally it shows a
 * toast and passes the activity to AndroidUtil.end.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class AddToPlayListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Adapter position of the bound set, written in onBindViewHolder and read in onClick.
     */
    int position;
    final ActivityAddToPlayList activity;
    ImageView image;
    TextView title;
    TextView extra;
    View divider;

    AddToPlayListHolder(ActivityAddToPlayList activityAddToPlayList, View view) {
        super(view);
        this.activity = activityAddToPlayList;
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.extra = (TextView) view.findViewById(R.id.music_item_extra);
        this.divider = view.findViewById(R.id.music_item_divider);
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With nothing to add, only a toast is shown and the database is not touched.
        if (this.activity.items == null || this.activity.items.isEmpty()) {
            UiUtil.showToastRes(this.activity, R.string.no_music_enqueue);
            return;
        }
        MediaSet mediaSet = (MediaSet) this.activity.selectedItems.get(this.position);
        int i = MediaDb.addItemsToSet(mediaSet.getId(), this.activity.items);
        // For set id 1, each added item also gets setFavoriteState with that id, and the queue
        // copies are refreshed through updateQueueItems.
        if (mediaSet.getId() == 1) {
            for (MediaItem mediaItem : this.activity.items) {
                mediaItem.setFavoriteState(mediaSet.getId());
            }
            AudioController.getInstance().updateQueueItems(this.activity.items);
        }
        // Listeners are notified for every set, not only for id 1.
        AudioController.getInstance().notifyMusicListChanged();
        // A nonzero result from addItemsToSet picks set_fav_tips; zero picks list_contains_music.
        UiUtil.showToastRes(this.activity, i != 0 ? R.string.set_fav_tips : R.string.list_contains_music);
        AndroidUtil.end(this.activity);
    }
}
