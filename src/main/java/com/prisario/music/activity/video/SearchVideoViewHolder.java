/*
 * Each row keeps only its bound MediaItem. It reads the keyword, the filtered results and the
 * media set from the activity's fields at the moment of use, so it always works on the current
 * search. The row and its more button share this one listener and are told apart by view identity.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.reflect.VideoPlayOpener;

import app.media.util.MediaUtils;
import app.video.dialog.VideoItemMenu;
import app.theme.ColorThemeManager;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

/**
 * Base of the search result rows: the title with the search keyword highlighted, a click that
 * plays the video among the current results, and the more button that opens the item menu.
 * Subclasses fill their own views in bind() and call super.bind().
 */
abstract class SearchVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final SearchVideoActivity activity;
    MediaItem mediaItem;
    private final TextView titleView;
    private final ImageView moreView;

    SearchVideoViewHolder(SearchVideoActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        titleView = itemView.findViewById(R.id.tv_video_name);
        // Either view may be missing from a subclass layout, hence the null checks here and in
        // bind.
        moreView = itemView.findViewById(R.id.image_more);
        itemView.setOnClickListener(this);
        if (moreView != null) {
            moreView.setOnClickListener(this);
        }
    }

    void bind(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        if (titleView != null) {
            // The keyword is matched against the title, as the search filter does.
            titleView.setText(MediaUtils.highlightText(mediaItem.getTitle(), activity.keyword,
                    ColorThemeManager.getInstance().getTheme().getBorderColor()));
        }
    }

    @Override
    public void onClick(View v) {
        // A holder that has not been bound yet ignores clicks.
        if (mediaItem == null) {
            return;
        }
        // A copy of the results, so later filtering does not change the list handed on.
        ArrayList items = new ArrayList(activity.filteredItems);
        if (v == moreView) {
            // Records on the activity the item this menu was opened for.
            activity.mediaItem = mediaItem;
            new VideoItemMenu(activity, activity.mediaSet, items, mediaItem, false).show(v);
        } else {
            VideoPlayOpener.doVideoItemClicked(activity, items, mediaItem);
        }
    }
}
