/*
 * Feeds the vertical file list from a list of LyricNode entries: setItems swaps the list and
 * redraws every row, each position is classed as folder (type 0) or file (type 1), and the
 * matching FolderViewHolder or FileViewHolder is inflated and bound. The holders read listener
 * directly when a row is tapped.
 */
package app.video.filebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import player.lyric.browser.LyricFolder;
import player.lyric.browser.LyricItem;
import player.lyric.browser.LyricNode;

import java.util.List;

import video.player.hd.videoplayer.R;

public class FileBrowserAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Read directly by both holders; while it is null, taps do nothing.
     */
    VideoSelectListener listener;
    private List items;
    private LayoutInflater inflater;

    public FileBrowserAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(VideoSelectListener selectListener) {
        this.listener = selectListener;
    }

    @Override
    public int getItemCount() {
        return MediaUtils.sizeOf(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Folders map to 0 and files to 1. onCreateViewHolder builds holders by the same numbers
        // and onBindViewHolder casts them by isFolder, so the two methods must keep agreeing.
        return !((LyricNode) items.get(position)).isFolder() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LyricNode node = (LyricNode) items.get(position);
        if (node.isFolder()) {
            ((FolderViewHolder) holder).bind((LyricFolder) node);
        } else {
            ((FileViewHolder) holder).bind((LyricItem) node);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            // Any type other than 0 falls through to a file row.
            return new FolderViewHolder(this, inflater.inflate(R.layout.layout_video_directory_item, viewGroup, false));
        }

        return new FileViewHolder(this, inflater.inflate(R.layout.layout_video_file_item, viewGroup, false));
    }
}
