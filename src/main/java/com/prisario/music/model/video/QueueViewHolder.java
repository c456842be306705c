/*
 * One row of the queue list, showing a thumbnail, display name, duration and file size. Its three
 * texts use selected-state color lists: white normally, and the overlay's theme color when
 * selected. updateSelection marks them selected when the row's adapter position equals the
 * controller's current index. bind fills every field and then updates the selection, while the
 * adapter's payload path calls updateSelection alone. Tapping a row asks the controller to play
 * from that position and hides the overlay.
 */
package com.prisario.music.model.video;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.ColorStateUtils;

import video.player.hd.videoplayer.R;

class QueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleText;
    private TextView infoText;
    private TextView durationText;
    private ImageView thumbnail;
    final QueueOverlay owner;

    public QueueViewHolder(QueueOverlay owner, View itemView) {
        super(itemView);
        this.owner = owner;
        thumbnail = itemView.findViewById(R.id.item_queue_image);
        titleText = itemView.findViewById(R.id.item_queue_title);
        durationText = itemView.findViewById(R.id.item_queue_duration);
        infoText = itemView.findViewById(R.id.item_queue_info);
        itemView.setOnClickListener(this);
        // owner.themeColor must already be set; QueueOverlay.createView sets it before creating
        // the adapter.
        titleText.setTextColor(ColorStateUtils.createSelectedColorStateList(Color.WHITE, owner.themeColor));
        durationText.setTextColor(ColorStateUtils.createSelectedColorStateList(Color.WHITE, owner.themeColor));
        infoText.setTextColor(ColorStateUtils.createSelectedColorStateList(Color.WHITE, owner.themeColor));
    }

    public void bind(final MediaItem item) {
        BaseArtwork artwork = new MediaItemArtwork(item);
        // Gives the artwork a fallback drawable resource before the thumbnail load starts.
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(thumbnail, artwork);
        titleText.setText(app.media3.MediaUtils.getDisplayName(item));
        durationText.setText(MediaUtils.formatDurationMillis(item.getDuration()));
        infoText.setText(MediaUtils.formatFileSize(item.getSize()));
        updateSelection();
    }

    @Override
    public void onClick(View v) {
        // The controller gets a null list with this row's position. updateSelection compares the
        // same position against getCurrentIndex.
        AudioController.getInstance().setPlaylist(null, getAdapterPosition(), 2);
        owner.hide();
    }

    public void updateSelection() {
        // This comparison holds only while adapter positions match queue indexes, which onItemMove
        // maintains by moving the controller's queue along with the list.
        boolean selected = AudioController.getInstance().getCurrentIndex() == getAdapterPosition();
        titleText.setSelected(selected);
        durationText.setSelected(selected);
        infoText.setSelected(selected);
    }
}
