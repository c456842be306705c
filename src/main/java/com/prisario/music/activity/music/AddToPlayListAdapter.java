/*
 * Lists the activity's selectedItems, a list of MediaSet objects, as RecyclerView rows for picking
 * a playlist. onCreateViewHolder inflates one row and wraps it in an AddToPlayListHolder.
 * onBindViewHolder fills in the icon, name and description, and writes the row position into the
 * holder. The holder's click handler later uses that position to find the chosen set again.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaSetArtwork;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class AddToPlayListAdapter extends RecyclerView.Adapter {
    final ActivityAddToPlayList activity;
    private LayoutInflater inflater;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AddToPlayListHolder addToPlayListHolder = (AddToPlayListHolder) viewHolder;
        MediaSet mediaSet = (MediaSet) this.activity.selectedItems.get(i);
        // The holder reads this position on click to look up the same MediaSet. Holders are
        // recycled across rows, so it has to be rewritten on every bind.
        addToPlayListHolder.position = i;
        // Set id 1 gets a fixed icon resource and no thumbnail loading. Every other set loads
        // artwork, with the icon for its id as the fallback drawable.
        if (mediaSet.getId() == 1) {
            MediaUtils.setImageResourceClearingTag(addToPlayListHolder.image, AdManager.getMediaSetIcon(1));
        } else {
            BaseArtwork artwork = new MediaSetArtwork(mediaSet);
            artwork.setDrawableRes(AdManager.getMediaSetIcon(mediaSet.getId()));
            MediaUtils.loadThumbnail(addToPlayListHolder.image, artwork);
        }
        addToPlayListHolder.title.setText(mediaSet.getName());
        addToPlayListHolder.extra.setText(AdManager.getSetDescription(mediaSet));
        // The theme is reapplied on each bind, so a recycled row picks up the current colors.
        ColorThemeManager.getInstance().applyTheme(addToPlayListHolder.itemView);
    }

    AddToPlayListAdapter(ActivityAddToPlayList activityAddToPlayList, Context context) {
        this.activity = activityAddToPlayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params resolve.
        return new AddToPlayListHolder(this.activity, this.inflater.inflate(R.layout.activity_add_to_playlist_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (this.activity.selectedItems != null) {
            return this.activity.selectedItems.size();
        }
        return 0;
    }
}
