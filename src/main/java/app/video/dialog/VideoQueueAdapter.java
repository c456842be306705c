/*
 * RecyclerView adapter for the video play queue dialog. Each row binds the title, an optional
 * artist, the favorite state and the play state, and a rebind with payloads refreshes only the
 * play state. A drag move swaps the adapter list, moves the same positions in AudioController,
 * refreshes the dialog header and schedules MusicListChangedTask 500 ms later under the key
 * "onMusicListChanged".
 */
package app.video.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import app.media.util.MediaUtils;
import app.task.KeyedHandler;
import video.player.hd.videoplayer.R;

class VideoQueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private LayoutInflater inflater;
    /**
     * Null until setItems is called. The list is held by reference, so swaps here also reorder the
     * caller's list.
     */
    private List<MediaItem> items;

    final VideoQueueDialog owner;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueItemHolder queueHolder = (QueueItemHolder) holder;
        MediaItem item = items.get(position);
        // The holder keeps its item so it can refresh its play state later.
        queueHolder.mediaItem = item;

        queueHolder.titleView.setText(item.getTitle());

        // An empty artist hides the view. The else branch must make it visible again because
        // holders are recycled.
        if (TextUtils.isEmpty(item.getArtist())) {
            queueHolder.artistView.setVisibility(View.GONE);
        } else {
            queueHolder.artistView.setVisibility(View.VISIBLE);
            queueHolder.artistView.setText(item.getArtist());
        }

        queueHolder.favoriteIcon.setSelected(item.isFavorite());
        queueHolder.updatePlayState();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueItemHolder(
                owner, inflater.inflate(R.layout.dialog_video_queue_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions must lie in [0, count). For example, with 5 items a move from 4 to 5 is
        // ignored.
        if (items != null
                && fromPosition < getItemCount()
                && toPosition < getItemCount()
                && fromPosition > -1
                && toPosition > -1) {
            Collections.swap(this.items, fromPosition, toPosition);
            // The controller receives the same two positions, so its queue follows the adapter
            // list.
            AudioController.getInstance().moveItem(fromPosition, toPosition);
            // The dialog header is refreshed after each accepted move.
            owner.updateHeader();
            KeyedHandler.replaceDelayed(
                    "onMusicListChanged",
                    new MusicListChangedTask(this),
                    500L);
        }
    }

    void setItems(List<MediaItem> items) {
        this.items = items;
        // A full refresh follows every call, even when the same list is passed again.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder, int position, List payloads) {
        QueueItemHolder queueHolder = (QueueItemHolder) holder;

        // Any non-empty payload updates only the play state and skips rebinding the text.
        if (MediaUtils.sizeOf(payloads) > 0) {
            queueHolder.updatePlayState();
        } else {
            // With no payloads, the base implementation falls through to the two-argument bind
            // above.
            super.onBindViewHolder(queueHolder, position, payloads);
        }
    }

    VideoQueueAdapter(VideoQueueDialog owner) {
        super();
        this.owner = owner;
        // The inflater comes from the owning dialog's activity.
        this.inflater = LayoutInflater.from(owner.activity);
    }
}
