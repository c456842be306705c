/*
 * Binds one search result row by calling the base bind first, then setting a file-size label, a
 * resume-progress bar, a thumbnail and the current theme.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class SearchVideoItemHolder extends SearchVideoViewHolder {
    TextView sizeText;
    ImageView moreImage;
    ImageView frameImage;
    LinearLayout percentLayout;
    ProgressBar progressBar;
    TextView percentText;
    final SearchVideoActivity activity3;
    public SearchVideoItemHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        activity3 = activity;
        sizeText = itemView.findViewById(R.id.tv_video_size);
        moreImage = itemView.findViewById(R.id.image_more);
        frameImage = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);
        percentText = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(MediaItem item) {
        super.bind(item);
        mediaItem = item;
        long duration = item.getSize();
        // A size of zero or less shows the unknown text instead of a formatted size.
        sizeText.setText(duration > 0 ? MediaUtils.formatFileSize(item.getSize()) : activity3.getString(R.string.text_unknown));
        // Progress shows only when duration and remembered time are both positive and the
        // resume-status setting is on; the positive duration also keeps the division below from
        // dividing by zero.
        if (item.getDuration() > 0 && item.getRememberTime() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int curr = item.getRememberTime();
            int total = item.getDuration();
            percentLayout.setVisibility(View.VISIBLE);
            // Multiplying before dividing keeps integer precision: a remembered 30000 of 120000
            // gives 3000000 / 120000 = 25, shown as "25%".
            int percent = curr * 100 / total;
            progressBar.setProgress(percent);
            percentText.setText(percent + "%");
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the row, so rows with and
            // without progress keep the same layout.
            percentLayout.setVisibility(View.INVISIBLE);
        }
        BaseArtwork artwork = new MediaItemArtwork(item);
        // The default icon is the fallback drawable for the thumbnail load.
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(frameImage, artwork);
        // Theming runs last so it covers the views set above.
        ColorThemeManager.getInstance().applyTheme(itemView);
    }
}
