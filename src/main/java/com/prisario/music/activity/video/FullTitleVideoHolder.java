/*
 * Row holder for the full-title list layout, adding a display name, a formatted duration and a
 * resume-progress block to the shared video row binding. bind first runs the base bind, which
 * stores the item and sets the menu, selector and new-item flag. It then fills the name and time.
 * The percent block appears only when the duration is positive and resume status is on. The name
 * is tinted with the theme border color when mark-last-media is on and the item is the one
 * playing.
 */
package com.prisario.music.activity.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class FullTitleVideoHolder extends VideoItemHolder {
    final HistoryVideoActivity activity;
    TextView nameView;
    TextView timeView;
    ProgressBar progressBar;
    TextView percentView;
    LinearLayout percentLayout;

    public FullTitleVideoHolder(HistoryVideoActivity activity, View itemView) {
        super(activity, itemView);
        this.activity = activity;
        nameView = itemView.findViewById(R.id.tv_video_name);
        timeView = itemView.findViewById(R.id.tv_video_time);
        progressBar = itemView.findViewById(R.id.progressbar);
        percentView = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    void bind(MediaItem mediaItem) {
        super.bind(mediaItem);
        nameView.setText(mediaItem.getTitle());
        nameView.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? activity.getString(R.string.text_unknown) :
                app.media3.MediaUtils.getDisplayName(mediaItem));
        // The getDuration() > 0 check also keeps the division below from dividing by zero.
        if (mediaItem.getDuration() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int totalProgress = mediaItem.getRememberTime();
            percentLayout.setVisibility(View.VISIBLE);
            // Integer division truncates: remember time 30000 and duration 120000 give 3000000 /
            // 120000 = 25, shown as 25%. A remember time past the duration, such as 130000, gives
            // 108, which the next two lines cap at 100.
            int percentInt = totalProgress * 100 / mediaItem.getDuration();
            progressBar.setProgress(percentInt > 100 ? 100 : percentInt);
            percentView.setText((percentInt < 100 ? percentInt : 100) + "%");
        } else {
            percentLayout.setVisibility(View.GONE);
        }
        timeView.setText(mediaItem.getDuration() <= 0 ?
                activity.getString(R.string.text_unknown) :
                MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentlyPlaying(mediaItem)) {
            nameView.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        }
    }
}
