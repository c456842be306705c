/*
 * Holds and serves a track row of a music set. A tap on the menu button opens MediaItemMenu for
 * the row's item, and a tap elsewhere plays the adapter's list from this item with the ad entry
 * left out. Long press is registered only for sets with a negative id other than -14, and it opens
 * the edit screen for the whole set. Drag callbacks dim the row while it moves and restore it
 * afterwards.
 */
package app.music.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.ActivityEdit;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.UiUtil;

import java.util.ArrayList;

import app.media.menu.MediaItemMenu;
import video.player.hd.videoplayer.R;

class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, DragStateListener {
    final MusicSetFragment owner;
    ImageView coverView;
    ImageView menuButton;
    MediaItem item;
    TextView titleView;
    TextView extraView;
    TextView durationView;
    PlayStateView playStateView;
    View divider;

    MusicViewHolder(MusicSetFragment owner, View view) {
        super(view);
        this.owner = owner;
        this.coverView = view.findViewById(R.id.music_item_image);
        this.menuButton = view.findViewById(R.id.music_item_menu);
        this.titleView = view.findViewById(R.id.music_item_title);
        this.extraView = view.findViewById(R.id.music_item_extra);
        this.durationView = view.findViewById(R.id.music_item_duration);
        this.playStateView = view.findViewById(R.id.music_item_state);
        this.divider = view.findViewById(R.id.music_item_divider);
        this.itemView.setOnClickListener(this);
        // Sets with other ids get no long-press handling.
        if (owner.mediaSet.getId() < 0 && owner.mediaSet.getId() != -14) {
            this.itemView.setOnLongClickListener(this);
        }
        this.menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this.menuButton) {
            new MediaItemMenu(owner.activity, item, owner.mediaSet, false).show(v);
        } else {
            // The adapter's list is copied, so removing the ad entry leaves the adapter's own list
            // untouched; remove(int) drops the entry at index adPosition.
            ArrayList<MediaItem> arrayList = new ArrayList<>(owner.adapter.items);
            if (owner.adapter.adPosition != -1) {
                arrayList.remove(owner.adapter.adPosition);
            }
            AudioController.getInstance().setPlaylistAt(arrayList, item, 2);
        }
    }

    @Override
    public void onDragEnd() {
        this.itemView.setAlpha(1.0f);
    }

    @Override
    public void onDragStart() {
        // The row is dimmed to 0.6 alpha during a drag, and onDragEnd restores it to 1.0.
        this.itemView.setAlpha(0.6f);
    }

    /**
     * Playing rows show the state view in place of the duration; the two are never visible
     * together.
     */
    public void setPlaying(boolean z) {
        if (z) {
            this.playStateView.setVisibility(View.VISIBLE);
            this.durationView.setVisibility(View.GONE);
            return;
        }
        this.playStateView.setVisibility(View.GONE);
        this.durationView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View view) {
        // For an empty set, a toast is shown and false is returned, so the long press is not
        // consumed.
        if (owner.mediaSet.getMusicCount() == 0) {
            UiUtil.showToastRes(owner.activity, R.string.list_is_empty);
            return false;
        }
        Intent intent = new Intent(owner.activity, ActivityEdit.class);
        intent.putExtra("set", owner.mediaSet);
        intent.putExtra("preSelectId", -1);
        owner.activity.startActivity(intent);
        return true;
    }
}
