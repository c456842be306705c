/*
 * List-row holder for a video entry that adds a modified date to the fields the grid cell shows:
 * name, duration, file size, resume percentage, thumbnail and playing-item highlight. It relies on
 * VideoItemHolder for the stored item, click and long-click handling and the new-item flag,
 * calling the base bind before filling its own views. Each text field falls back to the unknown
 * string when its value is empty or not positive.
 */
package com.prisario.music.activity.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.TimeUtil;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class ListVideoHolder extends VideoItemHolder {
    final HistoryVideoActivity activity;
    TextView nameView, dateView, timeView, sizeView;
    ImageView frameView;
    ProgressBar progressBar;
    TextView percentView;
    LinearLayout percentLayout;

    public ListVideoHolder(HistoryVideoActivity activity, View itemView) {
        super(activity, itemView);

        this.activity = activity;
        nameView = itemView.findViewById(R.id.tv_video_name);
        dateView = itemView.findViewById(R.id.tv_video_date);
        timeView = itemView.findViewById(R.id.tv_video_time);
        sizeView = itemView.findViewById(R.id.tv_video_size);
        frameView = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);
        percentView = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(MediaItem mediaItem) {
        super.bind(mediaItem);
        moreButton.setVisibility(View.VISIBLE);
        nameView.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? activity.getString(R.string.text_unknown) :
                app.media3.MediaUtils.getDisplayName(mediaItem));
        timeView.setText(mediaItem.getDuration() <= 0 ?
                activity.getString(R.string.text_unknown) :
                MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        sizeView.setText(mediaItem.getSize() > 0 ?
                MediaUtils.formatFileSize(mediaItem.getSize()) :
                activity.getString(R.string.text_unknown));
        // Only a positive modified date is passed to TimeUtil.formatDate; zero or negative shows
        // the unknown text.
        dateView.setText(mediaItem.getDateModified() <= 0 ?
                activity.getString(R.string.text_unknown) :
                TimeUtil.formatDate(mediaItem.getDateModified(), "yyyy-MM-dd"));
        // The getDuration() > 0 check also keeps the division below from dividing by zero.
        if (mediaItem.getDuration() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int totalProgress = mediaItem.getRememberTime();
            percentLayout.setVisibility(View.VISIBLE);
            // With remember time 10000 and duration 40000, this is 1000000 / 40000 = 25; the bar
            // and the label both clamp anything over 100 to 100.
            int percentInt = totalProgress * 100 / mediaItem.getDuration();
            progressBar.setProgress(percentInt > 100 ? 100 : percentInt);
            percentView.setText((percentInt < 100 ? percentInt : 100) + "%");
        } else {
            percentLayout.setVisibility(View.GONE);
        }
        BaseArtwork artwork = new MediaItemArtwork(mediaItem);
        // The artwork gets AdManager's default icon resource before loadThumbnail runs, the same
        // choice the grid cell makes.
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(frameView, artwork);
        if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentlyPlaying(mediaItem)) {
            nameView.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        }
    }

}
