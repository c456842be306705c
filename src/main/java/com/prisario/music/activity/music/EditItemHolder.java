/*
 * View holder for one edit-screen row. It finds the row's views, themes the whole row once when
 * created, and toggles its checkbox on a row click. The new state is written into
 * activity.selected at the position the adapter last bound, and the activity's selection title is
 * then refreshed.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.view.BaseViewHolder;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

class EditItemHolder extends BaseViewHolder implements View.OnClickListener {
    final ActivityEdit activity;

    EditItemHolder(ActivityEdit activity, View view) {
        super(view);
        this.activity = activity;
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        this.checkBox = (ImageView) view.findViewById(R.id.music_item_checkbox);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.extra = (TextView) view.findViewById(R.id.music_item_extra);
        this.divider = view.findViewById(R.id.music_item_divider);
        this.itemView.setOnClickListener(this);
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        // The theme is applied only once, when the holder is created, not on each bind.
        themeManager.applyThemeRecursive(view, themeManager.getTheme(), null);
    }


    ImageView image;
    ImageView checkBox;
    TextView title;
    TextView extra;
    View divider;
    /**
     * Set by EditAdapter.bindHolder and used as the index into activity.selected.
     */
    int position;

    @Override
    public void onClick(View v) {
        this.checkBox.setSelected(!this.checkBox.isSelected());
        // The checkbox state is copied into the shared array before the title is refreshed, so the
        // title sees the new count.
        this.activity.selected[this.position] = this.checkBox.isSelected();
        this.activity.updateSelectionTitle();
    }
}
