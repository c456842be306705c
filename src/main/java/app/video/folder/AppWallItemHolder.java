/*
 * Row holder for the app-wall gift entry in the folder video list. bind fills the title, artist
 * and thumbnail from a MediaItem and picks the placeholder and background from the current theme.
 * A click opens the fragment's current gift entity and then refreshes the fragment's list.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWall;
import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;
import app.ui.image.MediaItemArtwork;

import video.player.hd.videoplayer.R;

class AppWallItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final FolderVideoFragment fragment;
    private ImageView thumbnail;
    private TextView nameView;
    private TextView detailsView;

    void bind(MediaItem item) {
        this.nameView.setText(item.getTitle());
        this.detailsView.setText(item.getArtist());
        ImageView imageView = this.thumbnail;
        MediaItemArtwork mediaItemArtwork = new MediaItemArtwork(item);
        // The placeholder drawable follows the theme, so light and night themes get different gift
        // images while the real thumbnail loads.
        mediaItemArtwork.setDrawableRes(ColorThemeManager.getInstance().isLightTheme() ? R.drawable.gift_default_image : R.drawable.gift_default_image_night);
        MediaUtils.loadThumbnail(imageView, mediaItemArtwork);
        // Adapter view type 2 is the full-title list layout; there the thumbnail gets no
        // background (0 is transparent), while the other layouts get a theme-dependent color.
        if (this.fragment.adapter.viewType == 2) {
            this.thumbnail.setBackgroundColor(0);
        } else {
            this.thumbnail.setBackgroundColor(ColorThemeManager.getInstance().isLightTheme() ? 218103808 : 234881023);
        }
        ColorThemeManager.getInstance().applyTheme(this.itemView);
    }

    public AppWallItemHolder(FolderVideoFragment folderVideoFragment, View view) {
        super(view);
        this.fragment = folderVideoFragment;
        this.thumbnail = (ImageView) view.findViewById(R.id.appwall_item_image);
        this.nameView = (TextView) view.findViewById(R.id.appwall_item_name);
        this.detailsView = (TextView) view.findViewById(R.id.appwall_item_details);
        view.setOnClickListener(this);
    }

    @Override // View.OnClickListener
    public void onClick(View view) {
        // Nothing happens when the fragment holds no gift entity. After a gift is opened, the list
        // is refreshed so the row can reflect the change.
        if (this.fragment.giftEntity != null) {
            AppWall.getInstance().openGift(this.fragment.giftEntity);
            this.fragment.refreshList();
        }
    }
}
