/*
 * Holds one shuffle setting row and themes it when created. A click flips the image's selected
 * state and copies it into the bound ShuffleItem. The new value is stored only on the item object.
 */
package app.media.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

class ShuffleSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ShuffleItem item;
    ImageView imageView;
    TextView textView;

    ShuffleSettingViewHolder(ShuffleSettingDialog dialog, View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.shuffle_setting_item_image);
        this.textView = (TextView) view.findViewById(R.id.shuffle_setting_item_text);
        view.setOnClickListener(this);
        ColorThemeManager manager = ColorThemeManager.getInstance();
        manager.applyThemeRecursive(view, manager.getTheme(), null);
    }

    @Override
    public void onClick(View view) {
        // The new state is the opposite of what the image shows: unselected becomes true. The item
        // must already be bound by onBindViewHolder.
        boolean selected = !imageView.isSelected();
        imageView.setSelected(selected);
        item.selected = selected;
    }
}
