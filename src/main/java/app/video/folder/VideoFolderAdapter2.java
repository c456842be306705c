/*
 * Lays out the home list as a fixed row order: an optional last-played row (type 0), the recently
 * added row (type 1), an optional recent-play row (type 4), one row per folder (type 2), and the
 * directory row last (type 3). getItemCount, getItemViewType and onBindViewHolder each rebuild
 * this order from the same flags, so a change to one must be mirrored in the other two. updateData
 * replaces both lists and the flags and redraws everything, while showRecent is read live from the
 * fragment.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import video.player.hd.videoplayer.R;

class VideoFolderAdapter2 extends RecyclerView.Adapter {
    final HomeFragment fragment;
    private List folders;
    /**
     * When the header section is on, this list is non-empty, since loadData derives hasItems from
     * it; the last-played bind reads its first item.
     */
    private List mediaItems;
    private boolean hasHeaderSection;
    private boolean hasLastPlayedSection;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            VideoFolderHolder folderHolder = (VideoFolderHolder) baseHolder;
            // Subtracts the recently added row, then the last-played and recent-play rows when
            // present. Example: with both present, position 3 gives 3 - 1 - 1 - 1 = 0.
            int folderIndex = position - 1;
            if (hasHeaderSection) {
                if (hasLastPlayedSection) {
                    folderIndex--;
                }

                if (fragment.showRecent) {
                    folderIndex--;
                }
            }

            folderHolder.bind((MediaSet) folders.get(folderIndex));
        } else if (viewType == 0) {
            LastPlayedHeaderHolder lastPlayedHolder = (LastPlayedHeaderHolder) baseHolder;
            lastPlayedHolder.bindItem((MediaItem) mediaItems.get(0));
        } else if (viewType == 4) {
            VideoFolderHolder folderHolder = (VideoFolderHolder) baseHolder;
            // The recent-play row reuses the folder holder, bound to a MediaSet built with -2, the
            // same argument loadData uses for recent items.
            folderHolder.bind(new MediaSet(-2));
        } else {
            RecentAddHolder recentAddHolder = (RecentAddHolder) baseHolder;
            // Passes the holder's own view type, which RecentAddHolder keeps for its click
            // handling.
            recentAddHolder.bindMode(baseHolder.getItemViewType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 1 and 3 get dedicated layouts; types 2 and 4 both fall to the folder body
        // layout with VideoFolderHolder.
        if (viewType == 0) {
            return new LastPlayedHeaderHolder(this,
                    inflater.inflate(
                            R.layout.layout_video_folder_list_header_item,
                            parent, false
                    ), null
            );
        } else if (viewType == 1 || viewType == 3) {
            return new RecentAddHolder(this,
                    inflater.inflate(
                            R.layout.layout_video_recent_add_item,
                            parent, false
                    ), null
            );
        } else {
            return new VideoFolderHolder(this,
                    inflater.inflate(
                            R.layout.layout_video_folder_list_body_item,
                            parent,
                            false));
        }
    }

    public VideoFolderAdapter2(HomeFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    public void updateData(List folders, List mediaItems, boolean hasItems, boolean lastPlay) {
        this.folders = folders;
        this.mediaItems = mediaItems;
        hasHeaderSection = hasItems;
        hasLastPlayedSection = lastPlay;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty folder list yields zero rows, so the header and directory rows vanish
        // too.
        if (folders != null && !folders.isEmpty()) {
            int folderCount = MediaUtils.sizeOf(folders);

            if (hasHeaderSection) {
                if (hasLastPlayedSection) count++;
                if (fragment.showRecent) count++;
            }

            count++; // recent header
            count++; // directory header
            // Example: 3 folders with both optional rows give 1 + 1 + 1 + 1 + 3 = 7 rows:
            // last-played, recently added, recent-play, folders at 3 to 5, directory at 6.
            count += folderCount;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        boolean showLastPlay = false;
        if (hasHeaderSection) {
            showLastPlay = VideoSettings.getInstance().isShowLastPlay();
            if (showLastPlay) {
                if (position == 0) {
                    return 0;
                } else if (position == 1) {
                    return 1;
                } else if (position == 2) {
                    // Without the recent-play row, position 2 falls through to the folder type.
                    if (fragment.showRecent) return 4;
                } else if (position == getItemCount() - 1) {
                    return 3;
                }
            } else {
                if (position == 0) {
                    return 1;
                } else if (position == 1) {
                    if (fragment.showRecent) return 4;
                } else if (position == getItemCount() - 1) {
                    return 3;
                }
            }
        } else if (position == 0) {
            return 1;
        } else if (position == getItemCount() - 1) {
            return 3;
        }
        return 2;
    }
}
