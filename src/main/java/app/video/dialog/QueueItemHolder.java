/*
 * Row holder for the video play queue. It binds the row's views and forwards taps on the row, the
 * remove icon and the favorite icon to AudioController for its mediaItem. It starts
 * ItemTouchHelper drags from the drag handle, reading the owning VideoQueueDialog's recyclerView
 * and itemTouchHelper, and runs the dialog's scrollRunnable when a drag ends.
 */
package app.video.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorThemeManager;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;

import video.player.hd.videoplayer.R;

class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener, View.OnTouchListener {

    ImageView dragHandle;
    ImageView favoriteIcon;
    ImageView removeIcon;
    TextView titleView;
    TextView artistView;
    PlayStateView stateView;
    /**
     * Not set in this class; clicks pass whatever it holds at that moment to AudioController.
     */
    MediaItem mediaItem;
    final VideoQueueDialog queue;

    QueueItemHolder(VideoQueueDialog queue, View view) {
        super(view);

        this.queue = queue;
        dragHandle = (ImageView) view.findViewById(R.id.current_list_drag);
        favoriteIcon = (ImageView) view.findViewById(R.id.current_list_favorite);
        removeIcon = (ImageView) view.findViewById(R.id.current_list_remove);

        titleView = (TextView) view.findViewById(R.id.current_list_music_title);
        artistView = (TextView) view.findViewById(R.id.current_list_item_artist);
        stateView = (PlayStateView) view.findViewById(R.id.music_item_state);

        favoriteIcon.setOnClickListener(this);
        removeIcon.setOnClickListener(this);

        view.setOnClickListener(this);
        dragHandle.setOnTouchListener(this);
        ColorThemeManager manager = ColorThemeManager.getInstance();
        // Themes the row once, with the theme active when the holder is created.
        manager.applyThemeRecursive(view, manager.getTheme(), null);
    }

    @Override
    public void onClick(View v) {
        if (v == removeIcon) {
            AudioController.getInstance().removeItem(mediaItem);
        } else if (favoriteIcon == v) {
            AudioController.getInstance().toggleFavorite(mediaItem);
        } else {
            // Any other click, on the row itself, hands this item to setPlaylistAt; the null and 2
            // arguments are passed as they stand.
            AudioController.getInstance().setPlaylistAt(null, mediaItem, 2);
        }
    }

    @Override
    public void onDragEnd() {
        itemView.setAlpha(1.0f);
        // After the drop, full opacity is restored and the dialog's QueueRefreshTask runs.
        queue.scrollRunnable.run();
    }

    @Override
    public void onDragStart() {
        // Dims the row to 60% opacity while it is dragged; onDragEnd sets it back to 1.0.
        itemView.setAlpha(0.6f);
    }

    public void updatePlayState() {
        // A row is active when its adapter position equals the controller's current index; for
        // example, position 3 with index 3 highlights the title, artist and play-state view. An
        // unbound row reports -1 and matches only if the index is also -1.
        boolean active = getAdapterPosition() == AudioController.getInstance().getCurrentIndex();
        if (active) {
            titleView.setSelected(true);
            artistView.setSelected(true);
            stateView.setActive(true);
        } else {
            titleView.setSelected(false);
            artistView.setSelected(false);
            stateView.setActive(false);
        }
        // Hidden in both branches, whatever the play state.
        favoriteIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Start dragging from the handle only while the list is idle
        if (queue.recyclerView.isComputingLayout()
                || queue.recyclerView.getItemAnimator().isRunning()) {
            // Returning false leaves the touch to the normal handlers instead of starting a drag.
            return false;
        }
        // Only ACTION_DOWN starts a drag; this is the only way to drag, because the dialog turns
        // long-press dragging off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            queue.itemTouchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
