/*
 * List-style search result row. bind first lets the base holder fill its part, then shows the
 * size, the modification date, a resume-progress percentage and the thumbnail, and finally applies
 * the current theme. A size or date of zero or below shows the unknown text instead.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.TimeUtil;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class SearchVideoListHolder extends SearchVideoViewHolder {
    TextView dateView;
    TextView sizeView;
    ImageView moreImage;
    ImageView frameView;
    ProgressBar progressBar;
    TextView percentView;
    LinearLayout percentLayout;
    final SearchVideoActivity searchActivity;

    public SearchVideoListHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        searchActivity = activity;
        dateView = (TextView) itemView.findViewById(R.id.tv_video_date);
        sizeView = (TextView) itemView.findViewById(R.id.tv_video_size);
        moreImage = (ImageView) itemView.findViewById(R.id.image_more);
        frameView = (ImageView) itemView.findViewById(R.id.image_video_frame);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        percentView = (TextView) itemView.findViewById(R.id.percent);
        percentLayout = (LinearLayout) itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(MediaItem media) {
        super.bind(media);
        long size = media.getSize();
        sizeView.setText(size > 0 ? MediaUtils.formatFileSize(media.getSize()) : searchActivity.getString(R.string.text_unknown));
        long date = media.getDateModified();
        // Positive dates are shown in year-month-day form, such as 2-digit month and day after a
        // 4-digit year.
        dateView.setText(date > 0 ? TimeUtil.formatDate(media.getDateModified(), "yyyy-MM-dd") : searchActivity.getString(R.string.text_unknown));
        // Show the resume progress only when resuming is enabled
        if (media.getDuration() > 0 && media.getRememberTime() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int position = media.getRememberTime();
            percentLayout.setVisibility(View.VISIBLE);
            // Integer math truncates, so a remembered time of 30000 with a duration of 120000
            // gives 30000*100/120000 = 25, and 1 of 3 gives 33.
            int percent = position * 100 / media.getDuration();
            progressBar.setProgress(percent);
            percentView.setText(percent + "%");
        } else {
            // INVISIBLE rather than GONE keeps the percent area's space, so the row layout stays
            // the same with or without progress.
            percentLayout.setVisibility(View.INVISIBLE);
        }
        BaseArtwork artwork = new MediaItemArtwork(media);
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(frameView, artwork);

        ColorThemeManager.getInstance().applyTheme(itemView);
    }
}
