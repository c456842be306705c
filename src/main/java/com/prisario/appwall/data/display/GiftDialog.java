/*
 * Builds the popup view for one gift: its icon, its name, its description rendered with a rocket
 * drawable, and an install button with a rounded ripple background. Every tappable part shares one
 * click handler. That handler records the display and, for any view except the close button, asks
 * AppWall to open the gift. The view is built once through GiftDialogBase.getView and then reused.
 */
package com.prisario.appwall.data.display;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.AppWallDisplayState;
import com.prisario.appwall.util.GiftTextUtil;

import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

public class GiftDialog extends GiftDialogBase implements View.OnClickListener {

    public GiftDialog(Context context, GiftEntity gift) {
        super(context, gift);
    }

    @Override
    protected View createView(boolean land) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_appwall_display, null);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.appwall_image);
        AdImageLoader.loadImage(iconView, gift.getImageUrl());

        TextView titleView = (TextView) rootView.findViewById(R.id.appwall_name);
        titleView.setText(gift.getName());

        TextView detailsView = (TextView) rootView.findViewById(R.id.appwall_details);
        detailsView.setText(GiftTextUtil.buildDetails(context, gift.getDescription(), R.drawable.gift_display_rocket_2));

        TextView downloadView = (TextView) rootView.findViewById(R.id.appwall_dialog_install);
        Resources res = context.getResources();
        // The highlight argument is 0xFFFFFFFF & 0x33ffffff, which equals 0x33FFFFFF. The corner
        // radius is 3dp converted to pixels for this device.
        downloadView.setBackground(MediaUtils.createRoundRipple(res.getColor(R.color.appwall_color_install_green), 0xFFFFFFFF & 0x33ffffff, MediaUtils.dpToPx(context, 3)));
        downloadView.setOnClickListener(this);

        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        rootView.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Recorded on every click, the close button included, before deciding whether to open the
        // gift.
        AppWallDisplayState.markDisplayed();
        // A click on the close view stops after the record; the icon, title, details and install
        // views go on to open the gift.
        if (v.getId() != R.id.appwall_dialog_close) {
            Context context = v.getContext();
            AppWall.getInstance().openGift(gift);
        }
    }
}
