/*
 * Supplies the rows of a music set list: an optional header at position 0 when the owner has a
 * headerView, an ad row at adPosition, and track rows for the rest. A position maps to an index in
 * items by subtracting one when the header exists. updatePlayingItem moves the playing indicator
 * in place. When the row is not attached, it reaches the RecyclerView's recycler through
 * reflection. Drag moves swap entries in items and pass a copy of the new order, with the set id,
 * to a DelayedUpdater.
 */
package app.music.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.overlay.AdManager;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import player.lyric.browser.DelayedUpdater;
import video.player.hd.videoplayer.R;

class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    final MusicSetFragment owner;
    /**
     * Holds the adapter position of the playing row, header included, or -1 when there is none.
     */
    int playingIndex = -1;
    List items;
    private LayoutInflater inflater;
    private DelayedUpdater playOrderStore;
    /**
     * Holds the adapter position of the ad row, or -1. setData supplies it, and getItemViewType
     * compares it with raw adapter positions.
     */
    int adPosition = -1;

    private void setPlayingIndicator(int index, boolean playing) {
        RecyclerView.Recycler recycler;
        try {
            // Returns for -1 or an empty list. Any exception, including one from reflection, is
            // logged under "FragmentMusic" instead of being thrown.
            if (index == -1 || getItemCount() == 0) {
                return;
            }

            // An attached holder is updated directly. Rows bound later get their state from
            // onBindViewHolder.
            RecyclerView.ViewHolder holder = this.owner.recyclerView.findViewHolderForPosition(index);
            if (holder != null && (holder instanceof MusicViewHolder)) {
                ((MusicViewHolder) holder).setPlaying(playing);
                return;
            }

            // Not attached: look the view up in the recycler's cache through its private field
            MusicRecyclerView recyclerView = this.owner.recyclerView;
            try {
                Field field = RecyclerView.class.getDeclaredField("mRecycler");
                field.setAccessible(true);
                recycler = (RecyclerView.Recycler) field.get(recyclerView);
            } catch (Exception e) {
                LogUtil.logException("FragmentMusic", e);
                recycler = null;
            }
            if (recycler != null) {
                // getViewForPosition returns a view for the position, obtaining or binding one if
                // needed, so the holder found from that view gets the flag set.
                View view = recycler.getViewForPosition(index);
                if (view != null) {
                    RecyclerView.ViewHolder cachedHolder = this.owner.recyclerView.findContainingViewHolder(view);
                    if (cachedHolder != null && (cachedHolder instanceof MusicViewHolder)) {
                        ((MusicViewHolder) cachedHolder).setPlaying(playing);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("FragmentMusic", e);
        }
    }

    void updatePlayingItem(MediaItem mediaItem) {
        int indexOf;
        List list = this.items;
        if (list == null || list.isEmpty()) {
            indexOf = -1;
        } else {
            // indexOf uses equals, so the first matching item wins. With a header the result is
            // shifted by one; for example, list index 2 becomes row 3.
            indexOf = this.items.indexOf(mediaItem);
            if (this.owner.headerView != null && indexOf != -1) {
                indexOf++;
            }
        }
        // The old row is cleared before the new one is marked, and only when the position has
        // changed.
        if (this.playingIndex != indexOf) {
            int oldIndex = this.playingIndex;
            this.playingIndex = indexOf;
            setPlayingIndicator(oldIndex, false);
            setPlayingIndicator(this.playingIndex, true);
        }
        // The location view receives the position even when it has not changed.
        if (this.owner.locationView != null) {
            this.owner.locationView.setPosition(indexOf);
        }
    }

    @Override
    public int getItemCount() {
        // With a header, one extra row is counted, so a header with no list gives a count of 1.
        if (this.owner.headerView == null) {
            List list = this.items;
            return list != null ? list.size() : 0;
        }
        List list = this.items;
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = viewHolder.getItemViewType();
        // Header rows have nothing to bind.
        if (itemViewType == 1) {
            return;
        }
        // Ad rows also read an item at their position, so items must hold an entry at adPosition,
        // less one when a header is present.
        MediaItem item = (MediaItem) this.items.get(this.owner.headerView == null ? position : position - 1);
        if (viewHolder.getItemViewType() == 3) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            ColorThemeManager.getInstance().applyTheme(adViewHolder.itemView);
            ImageView imageView = adViewHolder.albumView;
            BaseArtwork artwork = new MediaItemArtwork(item);
            artwork.setDrawableRes(R.drawable.gift_default_icon);
            app.media.util.MediaUtils.loadThumbnail(imageView, artwork);
            adViewHolder.titleView.setText(item.getTitle());
            adViewHolder.artistView.setText(item.getArtist());
            return;
        }
        MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolder;
        // playingIndex and position are both adapter positions, so no header offset is needed
        // here.
        boolean playing = position == this.playingIndex;
        musicViewHolder.item = item;
        musicViewHolder.titleView.setText(app.media3.MediaUtils.getDisplayName(item));
        // The extra line shows the album when owner.artistMusic is set, and the artist otherwise.
        musicViewHolder.extraView.setText(musicViewHolder.owner.artistMusic ? item.getAlbum() : item.getArtist());
        musicViewHolder.durationView.setText(TimeUtil.formatDuration(item.getDuration()));
        ImageView coverView = musicViewHolder.coverView;
        BaseArtwork artwork = new MediaItemArtwork(item);
        artwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
        app.media.util.MediaUtils.loadThumbnail(coverView, artwork);
        musicViewHolder.setPlaying(playing);
        ColorThemeManager.getInstance().applyTheme(musicViewHolder.itemView);
    }

    MusicListAdapter(MusicSetFragment musicSetFragment, LayoutInflater layoutInflater) {
        this.owner = musicSetFragment;
        this.inflater = layoutInflater;
        this.playOrderStore = new DelayedUpdater();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The move is ignored when items is null or either position is outside the track rows.
        int offset = this.owner.headerView == null ? 0 : 1;
        if (this.items == null || fromPosition < offset || fromPosition >= getItemCount() || toPosition < offset || toPosition >= getItemCount()) {
            return;
        }
        // The playing index follows the swap: if either of the two positions held it, it moves to
        // the other.
        if (this.playingIndex == fromPosition) {
            this.playingIndex = toPosition;
        } else if (this.playingIndex == toPosition) {
            this.playingIndex = fromPosition;
        }
        // Rows are turned into list indexes by removing the header offset. For example, with a
        // header, rows 2 and 3 swap items 1 and 2.
        Collections.swap(this.items, fromPosition - offset, toPosition - offset);
        // The updater receives a copy, so later swaps do not change the list it was given.
        ArrayList<MediaItem> arrayList = new ArrayList<>(this.items);
        this.playOrderStore.scheduleUpdate(arrayList, this.owner.mediaSet.getId());
    }

    public void setData(List list, int adPosition) {
        this.items = list;
        this.adPosition = adPosition;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Sets with a negative id use the position as the row id; others use the superclass
        // default.
        return this.owner.mediaSet.getId() < 0 ? position : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The ad check runs before the header check, so adPosition 0 with a header still yields an
        // ad row.
        if (this.adPosition == position) {
            return 3;
        }
        if (position == 0 && this.owner.headerView != null) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            MusicSetFragment musicSetFragment = this.owner;
            // The header row reuses the owner's one headerView instead of inflating a new view.
            return new AppWallHeaderHolder(musicSetFragment, musicSetFragment.headerView);
        }
        if (viewType == 3) {
            return new AdViewHolder(this.owner, this.inflater.inflate(R.layout.item_appwall_anim, viewGroup, false));
        }
        return new MusicViewHolder(this.owner, this.inflater.inflate(R.layout.fragment_ad_list_item, viewGroup, false));
    }
}
