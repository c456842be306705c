/*
 * One row of the play queue: it holds the row's views, sends taps to AudioController, and starts
 * drags from the handle through the owner's ItemTouchHelper. QueueAdapter sets item before it
 * calls refreshState. refreshState highlights the row whose adapter position equals
 * AudioController's current index.
 */
package app.media.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

class QueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener, View.OnTouchListener {
    MediaItem item;
    final PlayQueueDialog owner;
    TextView titleView;
    TextView artistView;
    ImageView favoriteButton;
    PlayStateView playState;
    ImageView removeButton;
    ImageView dragHandle;

    QueueViewHolder(PlayQueueDialog owner, View itemView) {
        super(itemView);
        this.owner = owner;
        dragHandle = itemView.findViewById(R.id.current_list_drag);
        favoriteButton = itemView.findViewById(R.id.current_list_favorite);
        removeButton = itemView.findViewById(R.id.current_list_remove);
        titleView = itemView.findViewById(R.id.current_list_music_title);
        artistView = itemView.findViewById(R.id.current_list_item_artist);
        playState = itemView.findViewById(R.id.music_item_state);
        favoriteButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        dragHandle.setOnTouchListener(this);
        // The theme is applied once, when the holder is created, and not again on each bind.
        ColorThemeManager.getInstance().applyThemeRecursive(itemView, ColorThemeManager.getInstance().getTheme(), null);
    }

    @Override
    public void onClick(View view) {
        if (view == removeButton) {
            // The remove button calls removeItem for this row's item.
            AudioController.getInstance().removeItem(item);
        } else if (favoriteButton == view) {
            AudioController.getInstance().toggleFavorite(item);
        } else {
            AudioController.getInstance().setPlaylistAt(null, item, 2);
        }
    }

    @Override
    public void onDragEnd() {
        // Undoes the 0.6 alpha from onDragStart, then runs the owner's refreshTask right away.
        itemView.setAlpha(1);
        owner.refreshTask.run();
    }


    @Override
    public void onDragStart() {
        itemView.setAlpha(0.6f);
    }

    public void refreshState() {
        // The check is by position, so it holds only while the adapter order matches the
        // controller's queue, which QueueAdapter.onItemMove keeps in step.
        boolean lIsCurSong = getAdapterPosition() == AudioController.getInstance().getCurrentIndex();
        if (lIsCurSong) {
            titleView.setSelected(true);
            artistView.setSelected(true);
            playState.setActive(true);
        } else {
            titleView.setSelected(false);
            artistView.setSelected(false);
            playState.setActive(false);
        }

        // The favorite button shows only on the current row, and only while its item is not
        // selected.
        if (lIsCurSong && !item.isSelected()) {
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            favoriteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN: pressing the handle starts a drag at once unless
        // the RecyclerView is mid-layout or an item animation is running. Returning true consumes
        // that touch; other touches fall through.
        if (!owner.recyclerView.isComputingLayout() && !owner.recyclerView.getItemAnimator().isRunning() && event.getAction() == 0) {
            owner.itemTouchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
