/*
 * Fills the plain gift page: the name, the description built with a rocket drawable, and the icon
 * loaded from the gift's image URL. The icon, title, description, details group and download
 * button all route to the base handler, which opens the gift; the close button finishes the
 * activity.
 */
package com.prisario.appwall.data.display;

import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.util.GiftTextUtil;

import video.player.hd.videoplayer.R;

public class GiftDisplayPage extends GiftDisplayBase {

    @Override
    protected void bindViews() {
        ImageView icon = (ImageView) activity.findViewById(R.id.gift_display_icon);
        TextView title = (TextView) activity.findViewById(R.id.gift_display_title);
        TextView desView = (TextView) activity.findViewById(R.id.gift_display_des);

        title.setText(gift.getName());
        desView.setText(GiftTextUtil.buildDetails(activity, gift.getDescription(), R.drawable.gift_display_rocket));

        AdImageLoader.loadImage(icon, gift.getImageUrl());

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        desView.setOnClickListener(this);

        // These ids are looked up in the activity, so the layout from getLayoutId must already be
        // its content when bindViews runs.
        activity.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        activity.findViewById(R.id.gift_display_close).setOnClickListener(this);
        activity.findViewById(R.id.gift_display_download).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_display;
    }


}
