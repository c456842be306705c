/*
 * Grid cell for one video. After the base class binds, it fills the name, duration, size and
 * resume progress, loads the thumbnail, and may recolor the name of the item now playing. Missing
 * or non-positive values show the "unknown" text instead of a formatted value.
 */
package app.video.folder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;
import app.ui.image.MediaItemArtwork;

import video.player.hd.videoplayer.R;

class VideoGridHolder extends VideoItemViewHolder {
    final FolderVideoFragment fragment;
    TextView nameView;
    LinearLayout percentLayout;
    TextView percentView;
    ProgressBar progressBar;
    TextView sizeView;
    TextView timeView;
    ImageView frameView;

    public VideoGridHolder(FolderVideoFragment folderVideoFragment, View view) {
        super(folderVideoFragment, view);
        this.fragment = folderVideoFragment;
        this.nameView = (TextView) view.findViewById(R.id.tv_video_name);
        this.timeView = (TextView) view.findViewById(R.id.tv_video_time);
        this.sizeView = (TextView) view.findViewById(R.id.tv_video_size);
        this.frameView = (ImageView) view.findViewById(R.id.image_video_frame);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        this.percentView = (TextView) view.findViewById(R.id.percent);
        this.percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
    }

    @Override
    public void bindItem(MediaItem mediaItem) {
        super.bindItem(mediaItem);
        // An empty title shows the unknown string. Otherwise the display name comes from the media
        // utility rather than the raw title.
        this.nameView.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? this.fragment.getString(R.string.text_unknown) : app.media3.MediaUtils.getDisplayName(mediaItem));
        TextView timeText = this.timeView;
        // getDuration is shown as a length in milliseconds and is also the divisor for the
        // progress below.
        timeText.setText(mediaItem.getDuration() <= 0 ? this.fragment.getString(R.string.text_unknown) : MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        TextView sizeText = this.sizeView;
        // getSize is shown as a file size here.
        sizeText.setText(mediaItem.getSize() <= 0 ? this.fragment.getString(R.string.text_unknown) : MediaUtils.formatFileSize(mediaItem.getSize()));
        // Progress is shown only when the duration and remembered position are both positive and
        // the resume-status setting is on. This also keeps the division below from using a zero
        // duration.
        if (mediaItem.getDuration() <= 0 || mediaItem.getRememberTime() <= 0 || !VideoSettings.getInstance().isResumeStatusOpen()) {
            this.percentLayout.setVisibility(View.GONE);
        } else {
            // Percent played: for example, a remembered position of 30000 with a duration of
            // 120000 gives 3000000 / 120000 = 25, so the view shows 25%. Values past the end are
            // capped at 100.
            int playlistIndex = (mediaItem.getRememberTime() * 100) / mediaItem.getDuration();
            this.percentLayout.setVisibility(View.VISIBLE);
            ProgressBar progressBar = this.progressBar;
            if (playlistIndex > 100) {
                playlistIndex = 100;
            }
            progressBar.setProgress(playlistIndex);
            this.percentView.setText((playlistIndex < 100 ? playlistIndex : 100) + "%");
        }
        ImageView imageView = this.frameView;
        MediaItemArtwork mediaItemArtwork = new MediaItemArtwork(mediaItem);
        // The default icon is used as the fallback image while no artwork is loaded.
        mediaItemArtwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(imageView, mediaItemArtwork);
        // The name takes the theme's border color only when marking the last media is enabled and
        // this item is the one playing.
        if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentlyPlaying(mediaItem)) {
            this.nameView.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        }
    }
}
