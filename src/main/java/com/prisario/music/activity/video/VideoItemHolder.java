/*
 * Base holder shared by the grid, list and full-title video rows; it owns click, menu, long-click
 * and theming behavior while subclasses fill their own views. bind stores the item that later
 * clicks act on, so subclasses call it before using mediaItem. A row tap sets the AudioController
 * keyword from the queue title and opens playback with a copy of the adapter's items. The more
 * button records the item as the activity's current one and shows VideoItemMenu.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.reflect.VideoPlayOpener;

import app.media.util.MediaUtils;
import app.video.dialog.VideoItemMenu;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, StyleBinder {
    final HistoryVideoActivity activity;
    ImageView moreButton;
    ImageView selectorView;
    TextView recentAddFlag;
    MediaItem mediaItem;

    public VideoItemHolder(HistoryVideoActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        moreButton = itemView.findViewById(R.id.image_more);
        selectorView = itemView.findViewById(R.id.image_video_selector);
        recentAddFlag = itemView.findViewById(R.id.tv_recent_add_flag);
        itemView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Long-click editing is wired only for sets with a negative id.
        if (activity.mediaSet.getId() < 0) {
            itemView.setOnLongClickListener(this);
        }
    }

    void bind(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        moreButton.setVisibility(View.VISIBLE);
        selectorView.setVisibility(View.GONE);
        // Sets with id -14 never show the recent-add flag; other sets show it when isNewItem
        // returns true.
        if (activity.mediaSet.getId() != -14) {
            recentAddFlag.setVisibility(app.media3.MediaUtils.isNewItem(mediaItem) ? View.VISIBLE : View.GONE);
        } else {
            recentAddFlag.setVisibility(View.GONE);
        }
        ColorThemeManager.getInstance().applyThemeWithListener(itemView, this);
    }

    @Override
    public void bind(ColorStyle theme, Object o, View view) {
        MediaUtils.applyCheckBoxTheme(theme, o, view);
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            activity.currentItem = mediaItem;
            new VideoItemMenu(activity, activity.mediaSet,
                    activity.adapter.copyItems(), mediaItem, false).show(v);
        } else {
            AudioController.getInstance().setKeyword(app.media3.MediaUtils.getQueueTitle(activity.mediaSet, mediaItem));
            VideoPlayOpener.doVideoItemClicked(activity, activity.adapter.copyItems(), mediaItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        VideoEditActivity.start(activity, activity.mediaSet);
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click.
        AdManager.setPendingAd(true);
        return true;
    }

}
