/*
 * Row view holder for a PlaylistVideoFragment's video picker. bind fills the title, highlighting
 * the adapter's title text in the theme colour, plus duration, size, date and thumbnail, and turns
 * the menu view into a check mark for VideoSelectionManager membership. Items already in the
 * owner's selectedItems get a disabled mark. A click on the row root toggles membership, then
 * tells the owner and posts the set id on MainThreadBus.
 */
package app.video.folder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoSelectionManager;
import com.prisario.music.view.BaseViewHolder;
import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.ui.holder.IndexHolder;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import com.lb.library.TimeUtil;

import video.player.hd.videoplayer.R;

class VideoItemHolder extends BaseViewHolder implements View.OnClickListener {

    TextView dateView;
    TextView sizeView;
    TextView timeView;
    TextView nameView;
    ImageView menuView;
    ImageView frameView;
    private MediaItem item;
    /**
     * Supplies the adapter title, selectedItems, mediaSet and string resources that bind and
     * onClick read.
     */
    final PlaylistVideoFragment owner;

    public VideoItemHolder(PlaylistVideoFragment playlistVideoFragment, View view) {
        super(view);
        this.owner = playlistVideoFragment;
        nameView = view.findViewById(R.id.video_item_name);
        dateView = itemView.findViewById(R.id.tv_video_date);
        sizeView = itemView.findViewById(R.id.tv_video_size);
        timeView = itemView.findViewById(R.id.tv_video_time);
        menuView = view.findViewById(R.id.video_item_menu);
        frameView = itemView.findViewById(R.id.image_video_frame);
        view.findViewById(R.id.fl_root).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void bind(MediaItem mediaItem, String str) {
        item = mediaItem;
        nameView.setText(
                TextUtils.isEmpty(mediaItem.getTitle())
                        ? str
                        : app.media3.MediaUtils.getDisplayName(mediaItem));
        // An empty title shows the fallback text passed in by the adapter; otherwise the display
        // name is shown with matches of the adapter's title highlighted.
        if (TextUtils.isEmpty(mediaItem.getTitle())) {
            nameView.setText(str);
        } else {
            nameView.setText(
                    MediaUtils.highlightText(
                            app.media3.MediaUtils.getDisplayName(mediaItem),
                            owner.adapter.getTitle(),
                            ColorThemeManager.getInstance()
                                    .getTheme()
                                    .getHighlightColor()));
        }
        // Zero or negative duration shows the unknown text; size and date use the same fallback,
        // with dates formatted as yyyy-MM-dd.
        if (mediaItem.getDuration() <= 0) {
            timeView.setText(owner.getString(R.string.text_unknown));
        } else {
            timeView.setText(MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        }
        if (mediaItem.getSize() > 0) {
            sizeView.setText(
                    MediaUtils.formatFileSize(mediaItem.getSize()));
        } else {
            sizeView.setText(owner.getString(R.string.text_unknown));
        }
        if (mediaItem.getDateModified() <= 0) {
            dateView.setText(owner.getString(R.string.text_unknown));
        } else {
            dateView.setText(TimeUtil.formatDate(mediaItem.getDateModified(), "yyyy-MM-dd"));
        }

        // Items the owner already holds get a disabled mark, which onClick treats as not
        // toggleable; only enabled marks are synced with VideoSelectionManager.
        if (owner.selectedItems.contains(mediaItem)) {
            menuView.setEnabled(false);
        } else {
            menuView.setEnabled(true);
            menuView.setSelected(
                    VideoSelectionManager.getInstance().getItems().contains(mediaItem));
        }
        BaseArtwork artwork = new MediaItemArtwork(mediaItem);
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(frameView, artwork);
        ColorThemeManager.getInstance().applyThemeWithListener(itemView, owner);
    }


    @Override
    public void onClick(View view) {
        // The listener sits on the fl_root view, but the disabled state of the menu view decides
        // whether the click counts.
        if (!menuView.isEnabled()) {
            return;
        }
        if (menuView.isSelected()) {
            menuView.setSelected(false);
            VideoSelectionManager.getInstance().remove(item);
        } else {
            menuView.setSelected(true);
            VideoSelectionManager.getInstance().add(item);
        }
        // VideoSelectionManager is updated first, so updateSelectState and the bus subscribers
        // already see the new membership.
        owner.updateSelectState();
        MainThreadBus.getInstance().post(new IndexHolder(owner.mediaSet.getId()));
    }
}
