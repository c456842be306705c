/*
 * RecyclerView adapter for a folder's videos. Position 0 is always a header row, and positions
 * 1..n show videos[i-1]. In the media set with id -1, the video at topPosition is an app-wall gift
 * and gets a gift layout. viewType picks the layout for ordinary rows and can change while the
 * adapter lives. Selection state lives in selected: header clicks and refreshSelection read it,
 * and setSelectMode(true) must run before it is used, since it starts as null.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoPlayListSeconderyEditActivity;

import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class MediaSelection extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    public boolean selectMode;
    /**
     * Stays null until select mode is first turned on. Turning select mode off keeps the old list.
     */
    List selected;
    /**
     * Index into videos of the app-wall entry, or -1 when there is none.
     */
    int topPosition = -1;
    final FolderVideoFragment fragment;
    List videos;
    /**
     * 0 picks the grid layout, 1 the list layout, and any other value the full-name layout.
     */
    public int viewType;

    /**
     * Does nothing outside select mode. Otherwise it redraws every row, then either puts the
     * selected count into the edit activity's title, or tells the playlist edit activity whether
     * every displayed video is selected.
     */
    static void refreshSelection(MediaSelection mediaSelection) {
        if (mediaSelection.selectMode) {
            mediaSelection.notifyDataSetChanged();
            if (mediaSelection.fragment.activity instanceof VideoEditActivity) {
                ((VideoEditActivity) mediaSelection.fragment.activity).updateTitle(mediaSelection.selected.size());
            } else if (mediaSelection.fragment.activity instanceof VideoPlayListSeconderyEditActivity) {
                ((VideoPlayListSeconderyEditActivity) mediaSelection.fragment.activity).updateSelectionState(mediaSelection.selected.size() == mediaSelection.fragment.adapter.getDisplayedVideos().size());
            }
        }
    }

    public MediaSelection(FolderVideoFragment folderVideoFragment, LayoutInflater layoutInflater) {
        this.fragment = folderVideoFragment;
        this.inflater = layoutInflater;
    }

    // Copy of the list without the app-wall entry at topPosition
    final List getDisplayedVideos() {
        ArrayList arrayList = new ArrayList();
        if (this.videos != null) {
            arrayList.clear();
            arrayList.addAll(this.videos);
        }
        // Example: with 5 videos and topPosition 2, the copy drops the third element and returns 4
        // items.
        int topPosition = this.topPosition;
        if (topPosition >= 0) {
            arrayList.remove(topPosition);
        }
        return arrayList;
    }

    public List getSelected() {
        return this.selected;
    }

    @Override // RecyclerView.Adapter
    public int getItemCount() {
        List list = this.videos;
        // A null or empty list yields 0 rows, so the header is hidden too. Otherwise the extra row
        // is the header.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return this.videos.size() + 1;
    }

    // Position 0 is the header; in set -1 the row after topPosition is the app-wall entry
    @Override // RecyclerView.Adapter
    public int getItemViewType(int i) {
        if (i == 0) {
            return 7;
        }
        // Rows in any other set, and rows other than topPosition + 1, use the current viewType.
        // For example, with topPosition 2 only adapter row 3 becomes a gift row.
        if (this.fragment.mediaSet.getId() != -1 || this.topPosition + 1 != i) {
            return this.viewType;
        }
        int currentViewType = this.viewType;
        // The gift type mirrors the layout: grid 0 gives 4, full-name 2 gives 5, and list 1 or any
        // other value gives 3.
        if (currentViewType == 0) {
            return 4;
        }
        return currentViewType == 2 ? 5 : 3;
    }

    /**
     * Replaces the list and the gift index together and redraws every row, so the header count and
     * gift row stay consistent.
     */
    public void setVideos(List list, int topPosition) {
        this.videos = list;
        this.topPosition = topPosition;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Entering select mode always starts with an empty selection and discards earlier picks.
        if (selectMode) {
            this.selected = new ArrayList();
        }
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 3 to 5 are gift layouts and 7 is the header. The ordinary layouts are 0 for grid,
        // 1 for list, and any other type falls back to the full-name holder.
        if (i == 3) {
            return new AppWallItemHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_list_gift_item, viewGroup, false));
        }
        if (i == 4) {
            return new AppWallItemHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_grid_gift_item, viewGroup, false));
        }
        if (i == 5) {
            return new AppWallItemHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_full_title_list_gift_item, viewGroup, false));
        }
        if (i == 7) {
            return new VideoHeaderHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_list_item_top, viewGroup, false));
        }
        if (i == 0) {
            return new VideoGridHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_list_item_grid, viewGroup, false));
        }
        if (i == 1) {
            return new VideoListHolder(this.fragment, this.inflater.inflate(R.layout.layout_video_list_item_list, viewGroup, false));
        }
        return new VideoItemViewHolder2(this.fragment, this.inflater.inflate(R.layout.layout_video_list_item_full_name, viewGroup, false));
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = holder.getItemViewType();
        boolean allSelected = true;
        // 8 is View.GONE. It becomes 0 (View.VISIBLE) only when the add button should show.
        int addVisibility = 8;
        if (i == 0) {
            VideoHeaderHolder videoHeaderHolder = (VideoHeaderHolder) holder;
            ArrayList arrayList = (ArrayList) getDisplayedVideos();
            // Exactly one displayed video gets the singular string. Any other count, including 0,
            // goes through the plural format with the number as text.
            if (arrayList.size() == 1) {
                videoHeaderHolder.countView.setText(R.string.video_list_video_count);
            } else {
                videoHeaderHolder.countView.setText(videoHeaderHolder.fragment.getString(R.string.video_list_videos_count, arrayList.size() + ""));
            }
            videoHeaderHolder.sizeView.setText(MediaUtils.formatFileSize(app.media3.MediaUtils.getTotalDuration(arrayList)));
            ImageView imageView = videoHeaderHolder.addView;
            // The add button shows only for a set with a positive id, and only outside select
            // mode.
            if (videoHeaderHolder.fragment.mediaSet != null && videoHeaderHolder.fragment.mediaSet.getId() > 0 && !videoHeaderHolder.fragment.adapter.selectMode) {
                addVisibility = 0;
            }
            imageView.setVisibility(addVisibility);
            // The playlist edit activity never shows the select-all control. Elsewhere it shows
            // only in select mode.
            if (videoHeaderHolder.fragment.activity instanceof VideoPlayListSeconderyEditActivity) {
                videoHeaderHolder.selectorView.setVisibility(View.INVISIBLE);
            } else {
                videoHeaderHolder.selectorView.setVisibility(videoHeaderHolder.fragment.adapter.selectMode ? View.VISIBLE : View.INVISIBLE);
                if (videoHeaderHolder.fragment.isSelectorState()) {
                    ImageView selector = videoHeaderHolder.selectorView;
                    // Select-all is checked exactly when the selected count equals the displayed
                    // count. For example, 4 of 4 is checked and 3 of 4 is not.
                    if (videoHeaderHolder.fragment.adapter.getSelected().size() != ((ArrayList) videoHeaderHolder.fragment.adapter.getDisplayedVideos()).size()) {
                        allSelected = false;
                    }
                    selector.setSelected(allSelected);
                }
            }
            ColorThemeManager.getInstance().applyThemeWithListener(videoHeaderHolder.itemView, videoHeaderHolder);
            return;
        }
        // Subtracting 1 skips the header. The gift entry is itself stored in videos at
        // topPosition, so it reads from the same list.
        MediaItem mediaItem = (MediaItem) this.videos.get(i - 1);
        // Gift rows only exist in set -1. For every other row, the cast follows the current
        // viewType, which must still match the type the holder was created for.
        if (this.fragment.mediaSet.getId() == -1 && (itemViewType == 3 || itemViewType == 4 || itemViewType == 5)) {
            ((AppWallItemHolder) holder).bind(mediaItem);
        } else {
            int currentViewType = this.viewType;
            if (currentViewType == 1) {
                ((VideoListHolder) holder).bindItem(mediaItem);
            } else if (currentViewType == 0) {
                ((VideoGridHolder) holder).bindItem(mediaItem);
            } else {
                ((VideoItemViewHolder2) holder).bindItem(mediaItem);
            }
        }
    }
}
