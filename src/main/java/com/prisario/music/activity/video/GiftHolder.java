/*
 * Binds a gift entry row in the video list. Title, artist text and artwork come from a MediaItem,
 * with a theme-dependent default drawable, and the whole row is the click target. A tap opens the
 * activity's current giftEntity through AppWall and then asks the activity to refresh its gift;
 * with no giftEntity set, the tap does nothing.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWall;
import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class GiftHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final HistoryVideoActivity activity;
    private ImageView coverView;
    private TextView titleView;
    private TextView detailsView;
    private ImageView menuView;

    public GiftHolder(HistoryVideoActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        coverView = itemView.findViewById(R.id.appwall_item_image);
        titleView = itemView.findViewById(R.id.appwall_item_name);
        detailsView = itemView.findViewById(R.id.appwall_item_details);
        menuView = itemView.findViewById(R.id.video_item_menu);
        itemView.setOnClickListener(this);
    }

    void bind(MediaItem mediaItem) {
        // Gift rows have no item menu, so the menu icon is hidden on every bind.
        menuView.setVisibility(View.GONE);
        titleView.setText(mediaItem.getTitle());
        detailsView.setText(mediaItem.getArtist());
        BaseArtwork artwork = new MediaItemArtwork(mediaItem);
        artwork.setDrawableRes(
                ColorThemeManager.getInstance().isLightTheme() ? R.drawable.gift_default_image : R.drawable.gift_default_image_night);
        MediaUtils.loadThumbnail(coverView, artwork);

        // The cover backdrop color switches on the light theme, the same test that picks the
        // default drawable above.
        coverView.setBackgroundColor(ColorThemeManager.getInstance().isLightTheme() ?
                0x0D000000 : 0x0DFFFFFF);
        ColorThemeManager.getInstance().applyTheme(itemView);
    }

    @Override
    public void onClick(View v) {
        if (activity.giftEntity != null) {
            AppWall.getInstance().openGift(activity.giftEntity);
            activity.refreshGift();
        }
    }
}
