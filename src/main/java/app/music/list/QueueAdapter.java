/*
 * RecyclerView adapter for the play queue shown by QueueFragment, which supplies the list through
 * setItems. Each row shows a MediaItem's display name, artist and formatted duration. The row at
 * AudioController's current index is marked as playing. Drag moves reported through
 * ItemMoveListener swap entries in the shown list and pass the same positions to AudioController,
 * so the controller sees every reordering made here.
 */
package app.music.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media3.MediaUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;

import java.util.Collections;
import java.util.List;

import video.player.hd.videoplayer.R;

class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    /**
     * The list object handed to setItems, not a copy, so swaps change it in place. It stays null
     * until setItems is called, and getItemCount then reports 0.
     */
    List items;
    private LayoutInflater inflater;
    private int layoutType;
    final QueueFragment queueFragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        MediaItem mediaItem = (MediaItem) this.items.get(position);
        itemHolder.item = mediaItem;
        itemHolder.titleView.setText(MediaUtils.getDisplayName(mediaItem));
        // The playing row is found by comparing the row position with AudioController's current
        // index, not by item identity.
        boolean playing = position == AudioController.getInstance().getCurrentIndex();
        if (playing) {
            itemHolder.titleView.setSelected(true);
            itemHolder.extraView.setSelected(true);
            // Both branches set the selection and the duration visibility, because a recycled
            // holder still carries the previous row's state.
            itemHolder.durationView.setVisibility(View.GONE);
        } else {
            itemHolder.titleView.setSelected(false);
            itemHolder.extraView.setSelected(false);
            itemHolder.durationView.setVisibility(View.VISIBLE);
        }
        itemHolder.playStateView.setActive(playing);
        itemHolder.extraView.setText(mediaItem.getArtist());
        itemHolder.durationView.setText(TimeUtil.formatDuration(mediaItem.getDuration()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated into the parent's layout params but not attached; RecyclerView
        // attaches it itself.
        return new ItemHolder(this.queueFragment, this.inflater.inflate(R.layout.fragment_queue_item, viewGroup, false));
    }

    QueueAdapter(QueueFragment queueFragment, LayoutInflater layoutInflater) {
        this.queueFragment = queueFragment;
        this.inflater = layoutInflater;
        // view type 1 in landscape, 2 otherwise
        this.layoutType = UiUtil.isLandscape(queueFragment.activity) ? 1 : 2;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        List list = this.items;
        // Both positions must lie within 0..getItemCount()-1. With 5 items, a move from 4 to 5 is
        // ignored. Collections.swap exchanges only the two entries; for example, a move from 1 to
        // 3 on A,B,C,D gives A,D,C,B.
        if (list != null && fromPosition > -1 && fromPosition < getItemCount() && toPosition > -1 && toPosition < getItemCount()) {
            Collections.swap(list, fromPosition, toPosition);
            // The controller receives the same two positions only after the list passed the range
            // check.
            AudioController.getInstance().moveItem(fromPosition, toPosition);
        }
    }

    /**
     * Replaces the list reference and rebinds every row, since no finer change notification is
     * sent.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type: 1 in landscape and 2 otherwise, fixed when the
        // adapter is constructed.
        return this.layoutType;
    }
}
