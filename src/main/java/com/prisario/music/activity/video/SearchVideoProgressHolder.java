/*
 * Binds a search row's resume-progress indicator from the item's duration and remembered time,
 * then hands the item to the base holder's bind.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media3.VideoSettings;

import video.player.hd.videoplayer.R;

class SearchVideoProgressHolder extends SearchVideoViewHolder {

    LinearLayout percentLayout;
    ProgressBar progressBar;
    TextView percentText;
    final SearchVideoActivity activity2;
    public SearchVideoProgressHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        activity2 = activity;
        progressBar = itemView.findViewById(R.id.progressbar);
        percentText = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    void bind(MediaItem mediaItem) {
        // Shown only with positive duration and remembered time and the resume-status setting on;
        // for example, 45000 of 90000 gives 4500000 / 90000 = 50, shown as "50%".
        if (mediaItem.getDuration() > 0 && mediaItem.getRememberTime() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int curr = mediaItem.getRememberTime();
            int total = mediaItem.getDuration();
            percentLayout.setVisibility(View.VISIBLE);
            int percent = curr * 100 / total;
            progressBar.setProgress(percent);
            percentText.setText(percent + "%");
        } else {
            // Hidden as INVISIBLE, not GONE, so the row keeps its space when a recycled row
            // switches between the two states.
            percentLayout.setVisibility(View.INVISIBLE);
        }
        // The base bind runs after the progress views are already set.
        super.bind(mediaItem);
    }
}
