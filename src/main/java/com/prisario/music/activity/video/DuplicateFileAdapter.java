/*
 * RecyclerView adapter for the duplicate-file screen that creates one DuplicateFileHolder per row
 * and fills it with a thumbnail, display name, size, duration and group number. The row count
 * comes from the list given to setItems, but binding reads the item and the group at the same
 * position from the activity's own items and groups lists. Those activity lists must therefore
 * hold at least as many entries as the adapter's list.
 */
package com.prisario.music.activity.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaItemGroup;

import java.util.List;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class DuplicateFileAdapter extends RecyclerView.Adapter {
    final ActivityFilterDuplicate activity;
    private List items;
    private LayoutInflater inflater;

    public DuplicateFileAdapter(ActivityFilterDuplicate activityFilterDuplicate, LayoutInflater inflater) {
        activity = activityFilterDuplicate;
        this.inflater = inflater;
    }

    /**
     * Replaces the list reference and redraws every row; passing null yields zero rows.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuplicateFileHolder(activity, inflater.inflate(R.layout.layout_filter_duplicate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuplicateFileHolder fileHolder = (DuplicateFileHolder) holder;
        // Stored on the holder because its menu click uses it to pick the group at this row.
        fileHolder.position = position;
        fileHolder.item = (MediaItem) fileHolder.activity.items.get(position);
        // The group id at this position is passed as a string argument to the duplicate_files
        // format.
        fileHolder.numberView.setText(fileHolder.activity.getString(R.string.duplicate_files, new Object[]{String.valueOf(((MediaItemGroup) fileHolder.activity.groups.get(position)).getGroupId())}));
        BaseArtwork artwork = new MediaItemArtwork(fileHolder.item);
        artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
        MediaUtils.loadThumbnail(fileHolder.frameView, artwork);
        fileHolder.nameView.setText(TextUtils.isEmpty(fileHolder.item.getTitle()) ? fileHolder.activity.getString(R.string.text_unknown) : app.media3.MediaUtils.getDisplayName(fileHolder.item));
        // Despite its name, duration holds the value of getSize(); zero or below shows the unknown
        // text.
        long duration = fileHolder.item.getSize();
        fileHolder.sizeView.setText(duration > 0 ? MediaUtils.formatFileSize(duration) : fileHolder.activity.getString(R.string.text_unknown));
        // playOrder holds getDuration() and is formatted as milliseconds when positive.
        int playOrder = fileHolder.item.getDuration();
        fileHolder.durationView.setText(playOrder > 0 ? MediaUtils.formatDurationMillis(playOrder) : fileHolder.activity.getString(R.string.text_unknown));
        // Applied on every bind so a recycled row takes the current theme colors.
        ColorThemeManager.getInstance().applyTheme(fileHolder.itemView);
    }
}
