/*
 * Feeds a list of MediaSet folders into a RecyclerView for VideoFolderFragment2, creating a
 * FolderSelectHolder per row from the playlist-select layout. updateData swaps in the list and the
 * search keyword together and redraws every row; holders read the keyword back through getKeyword
 * to highlight matches.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import video.player.hd.videoplayer.R;

class FolderSelectAdapter extends RecyclerView.Adapter {

    final VideoFolderFragment2 fragment;
    /**
     * Null until the first updateData, and getItemCount reports zero rows in that case.
     */
    private List items;
    private String keyword;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FolderSelectHolder) holder).bind((MediaSet) this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderSelectHolder(fragment, inflater.inflate(R.layout.layout_video_folder_play_list_select, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a slot in the list, not a particular folder.
        return position;
    }

    public FolderSelectAdapter(VideoFolderFragment2 fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void updateData(List list, String str) {
        this.items = list;
        this.keyword = str;
        notifyDataSetChanged();
    }
}
