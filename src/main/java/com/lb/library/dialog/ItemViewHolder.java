/*
 * Caches the row's root view, left and right images and text view, looked up once by id when the
 * row is inflated, so binding a recycled row needs no further findViewById calls.
 */
package com.lb.library.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import video.player.hd.videoplayer.R;

/**
 * View holder for items.
 */
public class ItemViewHolder {

    private final View rootView;
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView textView;

    /**
     * The ids must exist in the row layout; a missing one leaves that field null.
     */
    public ItemViewHolder(View rootView, ListParams params) {
        this.rootView = rootView;
        this.leftImage = (ImageView) rootView.findViewById(R.id.common_list_item_image_left);
        this.rightImage = (ImageView) rootView.findViewById(R.id.common_list_item_image_right);
        this.textView = (TextView) rootView.findViewById(R.id.common_list_item_text);
    }

    public View getRootView() {
        return this.rootView;
    }

    public ImageView getLeftImage() {
        return this.leftImage;
    }

    public ImageView getRightImage() {
        return this.rightImage;
    }

    public TextView getTextView() {
        return this.textView;
    }
}
