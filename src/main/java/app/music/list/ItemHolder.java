/*
 * Binds one play-queue row and handles what happens on it. A tap on the row jumps playback to the
 * row's item, the menu button opens an item menu, and pressing the drag handle hands the holder to
 * the owner fragment's touch helper. When a drag ends, the fragment title is updated, the queue is
 * saved and the list is refreshed through a runnable that waits out layout passes. The item field
 * is read at click time and is not set anywhere in this class.
 */
package app.music.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ColorStateUtils;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media.menu.MusicItemMenuDialog;
import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class ItemHolder extends RecyclerView.ViewHolder implements DragStateListener, View.OnClickListener, View.OnTouchListener {
    final QueueFragment owner; View dividerView; ImageView dragHandle; ImageView menuButton;
    TextView titleView; TextView extraView; TextView durationView;
    PlayStateView playStateView; private Runnable refreshTask = new NotifyRetryRunnable(this); MediaItem item;

    ItemHolder(QueueFragment owner, View root) {
        super(root);
        this.owner = owner;
        dragHandle = root.findViewById(R.id.music_item_drag);
        menuButton = root.findViewById(R.id.music_item_menu);
        titleView = root.findViewById(R.id.music_item_title);
        extraView = root.findViewById(R.id.music_item_extra);
        durationView = root.findViewById(R.id.music_item_duration);
        playStateView = root.findViewById(R.id.music_item_state);
        dividerView = root.findViewById(R.id.music_item_divider);
        root.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        dragHandle.setOnTouchListener(this);
        // With autoTheme on, the theme manager styles the whole row. Otherwise only the title and
        // extra text get a color list built from the theme's border color, and the drag handle
        // gets a ripple background.
        if (owner.autoTheme) {
            ColorThemeManager.getInstance().applyTheme(root);
        } else {
            int colorAccent = ColorThemeManager.getInstance().getTheme().getBorderColor();
            titleView.setTextColor(ColorStateUtils.createColorStateList(-1, colorAccent));
            extraView.setTextColor(ColorStateUtils.createColorStateList(-1, colorAccent));
            root.findViewById(R.id.drag_handle).setBackground(MediaUtils.createRipple(0, 872415231));
        }
    }

    @Override
    public void onClick(View v) {
        // The menu button and the row root both use this listener, so the clicked view decides
        // between opening the menu and switching playback.
        if (v == menuButton) {
            new MusicItemMenuDialog(owner.activity, item).show(v);
        } else {
            // Plays this row's queue entry.
            AudioController.getInstance().setPlaylistAt(null, item, 2); //切换到指定歌
        }
    }

    @Override
    public void onDragEnd() {
        itemView.setAlpha(1.0f);
        owner.updateTitle();
        // The unsaved check runs before saveQueue, so the filter event reflects the queue state as
        // it was when the drag ended.
        if (!AudioController.getInstance().getPlayQueue().isSaved()) {
            MainThreadBus.getInstance().post(FilterState.of(0, -9));
        }
        AudioController.getInstance().saveQueue();
        // Runs the retry runnable directly. If the RecyclerView is in the middle of a layout, the
        // runnable reposts itself instead of notifying.
        refreshTask.run(); // notifyDataSetChanged
    }

    @Override
    public void onDragStart() {
        itemView.setAlpha(0.6f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag starts only on a press-down while no layout computation or item animation is
        // running, and that touch is consumed. Any other event returns false so the handle's
        // normal handling continues.
        if (!owner.recyclerView.isComputingLayout() && !owner.recyclerView.getItemAnimator().isRunning()
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!owner.recyclerView.getItemAnimator().isRunning()) {
                owner.touchHelper.startDrag(this);
            }
            return true;
        }
        return false;
    }
}
