/*
 * RecyclerView adapter for the play queue inside PlayQueueDialog: it binds MediaItems to
 * QueueViewHolder rows and handles drag reordering. A move swaps the adapter's own list and
 * repeats the same move in AudioController. That keeps row positions equal to the controller's
 * indices, which QueueViewHolder.refreshState compares against. setItems keeps the list it is
 * given and redraws every row.
 */
package app.media.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.task.KeyedHandler;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import video.player.hd.videoplayer.R;

class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    List items;
    final PlayQueueDialog owner;
    private LayoutInflater inflater;

    QueueAdapter(PlayQueueDialog owner) {
        this.owner = owner;
        inflater = LayoutInflater.from(owner.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueViewHolder(owner, inflater.inflate(R.layout.dialog_queue_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueViewHolder vh = (QueueViewHolder) holder;
        MediaItem m = (MediaItem) items.get(position);
        vh.item = m;
        vh.titleView.setText(app.media3.MediaUtils.getDisplayName(m));
        vh.artistView.setText(m.getArtist());
        vh.favoriteButton.setSelected(m.isFavorite());
        vh.refreshState();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? items.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (this.items != null) {
            // Both positions must lie in 0..count-1; for example, with 5 items a move from 4 to 5
            // is ignored.
            if (fromPosition < getItemCount() && toPosition < getItemCount()) {
                if (fromPosition > -1 && toPosition > -1) {
                    Collections.swap(items, fromPosition, toPosition);
                    AudioController.getInstance().moveItem(fromPosition, toPosition);
                    owner.updateTitle();
                    // Each move posts a RotateListener 500 ms later under the same
                    // "onMusicListChanged" key.
                    KeyedHandler.replaceDelayed("onMusicListChanged", new RotateListener(this), 500L);
                }
            }
        }
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List list) {
        QueueViewHolder viewHolder = (QueueViewHolder) vh;
        // A non-empty payload redraws only the playing state and keeps the bound texts; an empty
        // one goes to super, which runs the full bind above.
        if (MediaUtils.sizeOf(list) > 0) {
            viewHolder.refreshState();
        } else {
            super.onBindViewHolder(viewHolder, position, list);
        }
    }
}
