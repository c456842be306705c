/*
 * Shows one media file in the file list: bind fills title, formatted size and a thumbnail with a
 * fallback icon chosen by media type. The row and its more button share one click handler that
 * sends the file to the fragment's onItemClicked, which tells them apart by view id.
 */
package app.video.filebrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import player.lyric.browser.LyricItem;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView frameView;
    private ImageView moreButton;
    private TextView titleView;
    private TextView descView;
    private LyricItem currentFile;

    final FileBrowserAdapter adapter;

    public FileViewHolder(FileBrowserAdapter fileBrowserAdapter, View view) {
        super(view);
        adapter = fileBrowserAdapter;
        frameView = (ImageView) view.findViewById(R.id.file_item_video_frame);
        moreButton = (ImageView) view.findViewById(R.id.file_item_more);
        titleView = (TextView) view.findViewById(R.id.file_item_title);
        descView = (TextView) view.findViewById(R.id.file_item_desc);
        view.setOnClickListener(this);
        // Sharing this listener lets onItemClicked use the view id to choose between opening the
        // file and showing its menu.
        moreButton.setOnClickListener(this);
    }

    void bind(LyricItem lyricItem) {
        currentFile = lyricItem;
        titleView.setText(lyricItem.getName());
        // getSize is formatted as a file size, the same as in VideoItemViewHolder2.
        descView.setText(MediaUtils.formatFileSize(lyricItem.getMediaItem().getSize()));
        // Media type 1 takes the default icon and any other type the media-set icon for -1; the
        // chosen resource is set on the artwork before the thumbnail load starts.
        int defaultRes = lyricItem.getMediaItem().getMediaType() == 1 ? AdManager.getDefaultIcon(false, false) : AdManager.getMediaSetIcon(-1);
        ImageView imageView = frameView;
        BaseArtwork mediaItemArtwork = new MediaItemArtwork(lyricItem.getMediaItem());
        mediaItemArtwork.setDrawableRes(defaultRes);
        MediaUtils.loadThumbnail(imageView, mediaItemArtwork);
        // Applied on every bind, so a recycled row takes the current theme.
        ColorThemeManager.getInstance().applyTheme(itemView);
    }

    @Override
    public void onClick(View view) {
        // Ignored until the adapter has a listener; the cast expects the browser fragment.
        if (adapter.listener != null) {
            ((FileBrowserFragment) adapter.listener).onItemClicked(currentFile, view);
        }
    }
}
