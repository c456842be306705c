/*
 * View holder for one add-music row. It finds the image, checkbox, title, extra and divider views
 * and makes the whole row clickable. A click toggles the checkbox and writes the result into the
 * activity's selectedItems, the same list the adapter reads when binding. The adapter sets item on
 * every bind, so a click always acts on the item currently shown.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseViewHolder;

import video.player.hd.videoplayer.R;

class AddMusicItemHolder extends BaseViewHolder implements View.OnClickListener {
    final ActivityAddMusic activity;

    AddMusicItemHolder(ActivityAddMusic activity, View view) {
        super(view);
        this.activity = activity;
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        this.checkBox = (ImageView) view.findViewById(R.id.music_item_checkbox);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.extra = (TextView) view.findViewById(R.id.music_item_extra);
        this.divider = view.findViewById(R.id.music_item_divider);
        this.itemView.setOnClickListener(this);
    }


    ImageView image;
    ImageView checkBox;
    TextView title;
    TextView extra;
    View divider;
    /**
     * Set by AddMusicAdapter.bindHolder, and null until the first bind.
     */
    MediaItem item;

    @Override
    public void onClick(View v) {
        // a disabled checkbox marks an item that is already in the set
        if (this.checkBox.isEnabled()) {
            // The checkbox is toggled first, and selectedItems is then made to match its new
            // state.
            this.checkBox.setSelected(!this.checkBox.isSelected());
            if (this.checkBox.isSelected()) {
                this.activity.selectedItems.add(this.item);
            } else {
                this.activity.selectedItems.remove(this.item);
            }
            // Lets the activity refresh anything that depends on how many items are selected.
            activity.updateSelectionState();
        }
    }
}
