/*
 * Adapter for the video folder home list, which places one folder row per MediaSet between fixed
 * shortcut rows. setData supplies the folders, the recently played items and whether a header is
 * shown. The fragment's showRecent flag is read live on every count and type query, so a change to
 * it needs a full refresh. getItemViewType decides each position's row kind from these two flags,
 * onCreateViewHolder maps the kinds to three layouts, and onBindViewHolder turns a position back
 * into a folder index using the same offsets.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.text.StringUtils;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import video.player.hd.videoplayer.R;

class VideoFolderAdapter extends RecyclerView.Adapter {

    final VideoFolderFragment fragment;
    /**
     * Folder MediaSets; when there are none, the whole list is empty, shortcut rows included.
     */
    private List items;
    /**
     * Recently played items; only the first is read, for the header row.
     */
    private List extraItems;
    private LayoutInflater inflater;
    private boolean hasHeader;

    VideoFolderAdapter(VideoFolderFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    public void setData(List items, List extraItems, boolean hasHeader) {
        this.items = items;
        this.extraItems = extraItems;
        this.hasHeader = hasHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Extra rows are the header, recently played, recently added and directory rows, which
        // gives 4. Without showRecent it is 3, and without a header 2, since the recently played
        // row needs the header. Example: 5 folders with both flags gives 9 rows.
        return items == null || items.isEmpty() ? 0
                : (MediaUtils.sizeOf(items) + (hasHeader ? (fragment.showRecent ? 4 : 3) : 2));
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so a row's id changes when rows are inserted above
        // it.
        return position;
    }

    // 0 = header, 1 = recently added, 4 = recently played, 2 = folder, 3 = directory row at the end
    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                // With showRecent, position 1 is the recently played row and recently added moves
                // down to position 2.
                return fragment.showRecent ? 4 : 1;
            } else if (fragment.showRecent && position == 2) {
                return 1;

            } else if (position == getItemCount() - 1) {
                // The last position is the directory row in both layouts.
                return 3;
            } else {
                return 2;
            }
        } else {
            // Without a header the recently played row is never produced, whatever showRecent
            // says.
            if (position == 0) {
                return 1;
            } else if (position == getItemCount() - 1) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_video_folder_list_header_item, viewGroup, false);
            return new LastPlayedItemHolder(fragment, view, null);
        } else if (viewType == 1 || viewType == 3 || viewType == 4) {
            View view = inflater.inflate(R.layout.layout_video_recent_add_item, viewGroup, false);
            return new RecentViewHolder(fragment, view);
        }
        View view = inflater.inflate(R.layout.layout_video_folder_list_body_item, viewGroup, false);
        return new FolderItemHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BaseViewHolder viewHolder2 = (BaseViewHolder) viewHolder;
        final int type = getItemViewType(position);
        if (type == 2) {
            final FolderItemHolder holder = (FolderItemHolder) viewHolder2;
            // Position to folder index: subtract 3 with a header and showRecent, 2 with a header
            // only, and 1 without a header. Example: with both flags, position 3 is folder 0, and
            // with 5 folders position 8 is the directory row.
            final MediaSet mediaSet = (MediaSet) items.get(hasHeader ? (fragment.showRecent ? position - 3 : (position - 2)) : (position - 1));
            holder.nameView.setText(mediaSet.getDescription());
            int size = mediaSet.getMusicCount();
            String extra;
            // A count of exactly 1 uses the singular folder string; every other count uses the
            // plural.
            if (size == 1) {
                extra = holder.owner.activity.getString(R.string.folder_list_text_size, "" + size);
            } else {
                extra = holder.owner.activity.getString(R.string.folders_list_text_size, "" + size);
            }
            int newAdded = app.media3.MediaUtils.countRecentItems(mediaSet);
            // The new-items flag shows when countRecentItems for this folder is above 0.
            holder.recentFlagView.setVisibility(newAdded > 0 ? View.VISIBLE : View.GONE);


            holder.countView.setText(extra);
            MediaUtils.setImageResourceClearingTag(holder.iconView, AdManager.getFolderIcon(false));

            ColorThemeManager.getInstance().applyTheme(holder.itemView);
        } else if (type == 0) {
            LastPlayedItemHolder holder = (LastPlayedItemHolder) viewHolder2;
            // extraItems has at least one entry here because VideoFolderFragment.loadData sets the
            // header flag only when its recent list is non-empty.
            holder.bindItem((MediaItem) extraItems.get(0));
        } else {
            int viewType = viewHolder2.getItemViewType();
            RecentViewHolder holder = (RecentViewHolder) viewHolder2;
            if (viewType == 3) {
                // The directory row hides its count text and uses the folder icon variant passed
                // true.
                holder.title.setText(R.string.video_left_menu_directory);
                holder.countText.setVisibility(View.GONE);
                MediaUtils.setImageResourceClearingTag(holder.icon, AdManager.getFolderIcon(true));
            } else if (viewType == 1) {
                holder.title.setText(R.string.recent_add);
                // The count comes from countNewItems, not from items or extraItems, so it is
                // recomputed on each bind.
                int recentAdded = app.media3.MediaUtils.countNewItems();
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(recentAdded == 1 ? holder.fragment.getString(R.string.recent_video_added, StringUtils.concatIntString(recentAdded, "")) : holder.fragment.getString(R.string.recent_videos_added, StringUtils.concatIntString(recentAdded, "")));
                MediaUtils.setImageResourceClearingTag(holder.icon, AdManager.getFolderIcon(false));

            } else {
                holder.title.setText(R.string.recent_play);
                holder.countText.setVisibility(View.VISIBLE);
                // The recently played count is the size of the fragment's recentList, which is a
                // separate query from extraItems, and it reuses the folder count strings.
                int recentAdded = holder.fragment.recentList.size();
                holder.countText.setText(recentAdded == 1 ? holder.fragment.getString(R.string.folder_list_text_size, StringUtils.concatIntString(recentAdded, "")) : holder.fragment.getString(R.string.folders_list_text_size, StringUtils.concatIntString(recentAdded, "")));
                MediaUtils.setImageResourceClearingTag(holder.icon, AdManager.getFolderIcon(false));

            }
            // The theme is reapplied on every bind so recycled rows pick up the current style.
            ColorThemeManager.getInstance().applyTheme(holder.itemView);
        }
    }
}
