/*
 * Gift popup that shows a poster image in portrait and falls back to a plain GiftDialog in
 * landscape. Each orientation has its own cached view: portrait uses this class's createView, and
 * landscape uses the inner dialog's. Both handle clicks the same way, recording the display and
 * opening the gift unless the close button was tapped.
 */
package com.prisario.appwall.data.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.AppWallDisplayState;
import com.prisario.appwall.view.SquareImageView;

import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

public class GiftImageDialog extends GiftDialogBase implements View.OnClickListener {
    private Bitmap poster;
    /**
     * Built eagerly in the constructor so that getView(true) can return its cached landscape view.
     */
    private GiftDialog dialog;

    public GiftImageDialog(Context context, GiftEntity gift, Bitmap poster) {
        super(context, gift);
        this.poster = poster;
        dialog = new GiftDialog(context, gift);
    }

    @Override
    protected View createView(boolean land) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_appwall_image_display, null);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.appwall_image);
        AdImageLoader.loadImage(iconView, gift.getImageUrl());

        TextView titleView = (TextView) rootView.findViewById(R.id.appwall_name);
        titleView.setText(gift.getName());

        TextView downloadView = (TextView) rootView.findViewById(R.id.appwall_dialog_install);
        Resources res = context.getResources();
        // Same background as GiftDialog's install button: a 0x33FFFFFF highlight and 3dp corners.
        downloadView.setBackground(MediaUtils.createRoundRipple(res.getColor(R.color.appwall_color_install_green), 0xFFFFFFFF & 0x33ffffff, MediaUtils.dpToPx(context, 3)));

        SquareImageView posterView = (SquareImageView) rootView.findViewById(R.id.appwall_poster);
        posterView.setImageBitmap(poster);
        // A null poster or a zero width skips the ratio, so no division by zero happens and no
        // ratio is set. Example: a poster 600 wide and 300 high gives a ratio of 0.5.
        if (poster != null && poster.getWidth() > 0) {
            float ratio = (float) poster.getHeight() / poster.getWidth();
            posterView.setRatio(ratio);
        }
        downloadView.setOnClickListener(this);
        posterView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rootView.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);
        rootView.findViewById(R.id.appwall_details_group).setOnClickListener(this);
        return rootView;
    }

    @Override
    public View getView(boolean land) {
        // In landscape, clicks go to the inner GiftDialog's handler, not to this one.
        if (land) {
            return dialog.getView(true);
        }
        return super.getView(false);
    }

    @Override
    public void onClick(View v) {
        AppWallDisplayState.markDisplayed();
        // Here the poster and the details group also open the gift; the close view only records
        // the display.
        if (v.getId() != R.id.appwall_dialog_close) {
            Context context = v.getContext();
            AppWall.getInstance().openGift(gift);
        }
    }
}
