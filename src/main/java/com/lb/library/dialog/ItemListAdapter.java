/*
 * Turns ListParams.items into the rows of a list dialog, each row a text with an optional left
 * icon whose colours switch on the selected state. The constructor derives a translucent highlight
 * colour once. getView styles a row only when it inflates it; on every bind it just sets the text
 * and marks the row at selectedIndex as selected.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lb.library.ColorStateUtils;

import video.player.hd.videoplayer.R;

public class ItemListAdapter extends BaseAdapter {

    protected final Context context;
    protected int highlightColor;
    protected ListParams params;

    @Override
    public int getCount() {
        // A null items list gives an empty list rather than an error.
        return this.params.items != null ? this.params.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (String) this.params.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (convertView == null) {
            // Styling happens only here, for newly inflated rows; recycled rows keep what was set
            // when they were created.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.common_item_list_dialog, (ViewGroup) null);
            viewHolder = new ItemViewHolder(convertView, this.params);
            int highlight = this.highlightColor;
            if (this.params.itemIconResId != 0) {
                // Item text color with alpha 0x99 for the unselected icon tint
                int defaultColor = androidx.core.graphics.ColorUtils.setAlphaComponent(params.itemTextColor, 0x99);
                viewHolder.getLeftImage().setImageResource(this.params.itemIconResId);
                // The tint is a selected-state list, so toggling setSelected below switches the
                // icon between the dimmed text colour and the accent colour.
                androidx.core.widget.ImageViewCompat.setImageTintList(viewHolder.getLeftImage(), ColorStateUtils.createSelectedColorStateList(defaultColor, this.params.accentColor));
                viewHolder.getLeftImage().setVisibility(View.VISIBLE);
            }

            TextView textView = viewHolder.getTextView();
            textView.setTextColor(ColorStateUtils.createSelectedColorStateList(this.params.itemTextColor, this.params.accentColor));
            viewHolder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
            viewHolder.getRootView().setBackground(ColorStateUtils.createColorDrawable(Color.TRANSPARENT, highlight));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Selection is set on every bind because a recycled view still carries the previous row's
        // state. With selectedIndex -1, no row matches.
        boolean selected = position == this.params.selectedIndex;
        viewHolder.getLeftImage().setSelected(selected);
        viewHolder.getRightImage().setSelected(selected);
        viewHolder.getTextView().setSelected(selected);
        viewHolder.getTextView().setText((String) this.params.items.get(position));
        return convertView;
    }

    public ItemListAdapter(Context context, ListParams params) {
        this.context = context;
        this.params = params;
        // Picks the first non-zero colour among accent, secondary, tertiary and title colour,
        // falling back to opaque black.
        int highlightColor = this.params.accentColor != 0 ? this.params.accentColor : (this.params.secondaryColor != 0 ? this.params.secondaryColor : (this.params.tertiaryColor != 0 ? this.params.tertiaryColor : (this.params.titleColor != 0 ? this.params.titleColor : -16777216)));
        // Keeps the RGB and sets alpha to 26 of 255, about 10 percent; for example, 0xFF1A9EF1
        // becomes 0x1A1A9EF1.
        this.highlightColor = Color.argb(26, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor));
    }
}
