/*
 * Adapter for a PlaylistVideoFragment's video picker: each row is a VideoItemHolder bound to one
 * MediaItem, with the unknown text as its fallback name. setItems replaces the list and the search
 * title together, and holders read that title back through getTitle for highlighting.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

class VideoSelectAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    private List items;
    private String title;
    private String unknownText;
    final PlaylistVideoFragment owner;

    public VideoSelectAdapter(PlaylistVideoFragment playlistVideoFragment, LayoutInflater layoutInflater) {
        this.owner = playlistVideoFragment;
        this.inflater = layoutInflater;
        this.unknownText = playlistVideoFragment.getString(R.string.text_unknown);
    }

    @Override
    public int getDataCount() {
        List list = this.items;
        // Before the first setItems there are no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they are stable only while the list is unchanged.
        return (long) i;
    }

    /**
     * Returns a new list, leaving the adapter's own list untouched; items [a, b, c] with
     * selectedItems [b] give [a, c], and removeAll drops every copy of a selected item.
     */
    public List getUnselectedItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.items);
        arrayList.removeAll(this.owner.selectedItems);
        return arrayList;
    }

    @Override
    public void bindHolder(BaseViewHolder musicViewHolder, int i) {
        ((VideoItemHolder) musicViewHolder).bind((MediaItem) this.items.get(i), this.unknownText);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new VideoItemHolder(this.owner, this.inflater.inflate(R.layout.layout_select_media_video_list, viewGroup, false));
    }

    /**
     * Any previous list is replaced, not merged, and every row is rebound.
     */
    public void setItems(List list, String str) {
        this.items = list;
        this.title = str;
        notifyDataSetChanged();
    }

    public String getTitle() {
        return this.title;
    }
}
