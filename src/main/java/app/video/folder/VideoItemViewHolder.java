/*
 * Row holder for a video in a folder's video list, driven by the owning FolderVideoFragment and
 * its inner adapter, whose selectMode, selected collection and displayed videos it reads and
 * changes. bindItem switches the row between selection and normal display. Clicks toggle
 * selection, open the item menu or start playback. A long press opens an edit screen and flags a
 * pending ad for the next resume.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoPlayListSeconderyEditActivity;
import com.prisario.music.reflect.VideoPlayOpener;

import app.video.dialog.VideoItemMenu;

import video.player.hd.videoplayer.R;

class VideoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, StyleBinder {
    ImageView menuButton;
    ImageView selector;
    TextView recentFlag;
    MediaItem mediaItem;

    /**
     * This is the owning fragment despite the field name; adapter.adapter holds the selection
     * state.
     */
    final FolderVideoFragment adapter;

    public VideoItemViewHolder(FolderVideoFragment editAdapter, View view) {
        super(view);
        this.adapter = editAdapter;
        menuButton = view.findViewById(R.id.image_more);
        selector = view.findViewById(R.id.image_video_selector);
        recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        view.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    void bindItem(MediaItem item) {
        this.mediaItem = item;
        if (this.adapter.adapter.selectMode) {
            this.menuButton.setVisibility(View.GONE);
            this.recentFlag.setVisibility(View.GONE);
            this.selector.setVisibility(View.VISIBLE);
            // The selector mirrors membership in the selected collection, so rebinding keeps it
            // correct after recycling.
            this.selector.setSelected(this.adapter.adapter.selected.contains(item));
        } else {
            this.menuButton.setVisibility(View.VISIBLE);
            this.selector.setVisibility(View.GONE);
            if (adapter.mediaSet.getId() != -14) {
                // Outside set id -14, the recent flag shows only for an item that isNewItem
                // reports and whose remembered time is 0.
                this.recentFlag.setVisibility(app.media3.MediaUtils.isNewItem(item) && item.getRememberTime() == 0 ? View.VISIBLE : View.GONE);
            } else {
                this.recentFlag.setVisibility(View.GONE);
            }
        }

        // The listener routes theming through bind below, which styles the checkbox.
        ColorThemeManager.getInstance().applyThemeWithListener(itemView, this);
    }

    @Override
    public void bind(ColorStyle colorStyle, Object args, View view) {
        MediaUtils.applyCheckBoxTheme(colorStyle, args, view);
    }

    @Override
    public void onClick(View v) {
        // In select mode every tap on the row toggles selection, since bindItem hides the menu
        // button then.
        if (this.adapter.adapter.selectMode) {
            if (selector.isSelected()) {
                selector.setSelected(false);
                adapter.adapter.selected.remove(mediaItem);
            } else {
                selector.setSelected(true);
                adapter.adapter.selected.add(mediaItem);
            }
            // Called after each toggle so the selection display matches the changed collection.
            MediaSelection.refreshSelection(adapter.adapter);
        } else if (v == menuButton) {
            // The fragment records the item the menu was opened for.
            this.adapter.currentItem = mediaItem;
            new VideoItemMenu((BaseMediaActivity) adapter.activity, adapter.mediaSet, adapter.adapter.getDisplayedVideos(), mediaItem, false).show(v);
        } else {
            // The queue keyword is set before playback starts, from the set and the tapped item.
            AudioController.getInstance().setKeyword(app.media3.MediaUtils.getQueueTitle(adapter.mediaSet, mediaItem));
            // Playback gets the whole displayed list, so the queue follows what is shown.
            VideoPlayOpener.doVideoItemClicked(this.adapter.activity, adapter.adapter.getDisplayedVideos(), mediaItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.adapter.adapter.selectMode) {
            // Returning false in select mode leaves the long press unconsumed.
            return false;
        }
        // Sets with positive ids open the playlist edit screen; all others open the general video
        // edit screen.
        if (adapter.mediaSet.getId() > 0) {
            VideoPlayListSeconderyEditActivity.start(adapter.activity, adapter.mediaSet);
        } else {
            VideoEditActivity.start(adapter.activity, adapter.mediaSet);
        }

        // VideoFolderFragment.onResume shows this pending ad when its host is MainActivity.
        AdManager.setPendingAd(true);
        return true;
    }
}
