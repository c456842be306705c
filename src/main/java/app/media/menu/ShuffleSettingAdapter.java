/*
 * Binds a list of ShuffleItem objects to rows in the shuffle setting list. Each row is a
 * ShuffleSettingViewHolder. Binding gives the holder its item so clicks write the new state back
 * into the same object in the list.
 */
package app.media.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.player.hd.videoplayer.R;

class ShuffleSettingAdapter extends RecyclerView.Adapter {
    final ShuffleSettingDialog holderOwner;
    List items;
    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShuffleSettingViewHolder viewHolder = (ShuffleSettingViewHolder) holder;
        ShuffleItem item = (ShuffleItem) items.get(position);
        // The holder keeps the item, so a later click changes this list entry directly.
        viewHolder.item = item;
        viewHolder.textView.setText(item.titleRes);
        // The image's selected state mirrors item.selected; the holder reads it back when
        // toggling.
        viewHolder.imageView.setSelected(item.selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without being attached; RecyclerView adds them itself.
        return new ShuffleSettingViewHolder(holderOwner, inflater.inflate(R.layout.dialog_shuffle_setting_item, parent, false));
    }

    ShuffleSettingAdapter(ShuffleSettingDialog dialog, LayoutInflater inflater, List list) {
        this.holderOwner = dialog;
        this.items = list;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
