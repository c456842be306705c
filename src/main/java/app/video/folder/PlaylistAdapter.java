/*
 * RecyclerView adapter for the playlist picker: it binds each MediaSet to a PlaylistViewHolder and
 * lets rows be reordered by drag. A move swaps two entries in the held list, renumbers every set's
 * sort value, and hands a snapshot to SavePlaylistOrderRunnable on the network executor, so the
 * order is written to MediaDb off the UI thread. setData replaces the whole list at once.
 */
package app.video.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.task.ExecutorHolder;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaSetArtwork;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.player.hd.videoplayer.R;

class PlaylistAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private LayoutInflater inflater;
    /**
     * Playlist entries as MediaSet objects; null until setData is first called.
     */
    private List sets;

    final PlaylistAddFragment fragment;

    PlaylistAdapter(PlaylistAddFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves are ignored while no data is set, or when either position is past the end.
        if (this.sets != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(sets, fromPosition, toPosition);
            // A copy goes to the background save so that later swaps on the live list do not
            // change the order being written.
            List list = new ArrayList(sets);

            // Sort values start at 3: after a move the set at position 0 gets 3, position 1 gets
            // 4, and so on.
            for (int i = 0; i < list.size(); i += 1) {
                ((MediaSet) list.get(i)).setSort(i + 3);
            }

            ExecutorHolder.getNetworkExecutor().execute(new SavePlaylistOrderRunnable(this, list));

        }
    }

    public void setData(List sets) {
        this.sets = sets;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return MediaUtils.sizeOf(sets);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 returns type 0, and onCreateViewHolder inflates the same drag item
        // layout for every type.
        if (position < 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_fragment_video_playlist_drag_item, parent, false);
        return new PlaylistViewHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        final MediaSet mediaSet = (MediaSet) sets.get(position);
        // A set with id 3 shows a fixed icon resource; every other set loads a thumbnail through
        // MediaSetArtwork, with the set's icon resource attached as its drawable.
        if (mediaSet.getId() == 3) {
            MediaUtils.setImageResourceClearingTag(viewHolder.icon, AdManager.getVideoSetIcon(3));
        } else {
            BaseArtwork artwork = new MediaSetArtwork(mediaSet);
            artwork.setDrawableRes(AdManager.getVideoSetIcon(mediaSet.getId()));
            MediaUtils.loadThumbnail(viewHolder.icon, artwork);
        }

        viewHolder.title.setText(mediaSet.getName());
        int musicCount = mediaSet.getMusicCount();
        String showString = musicCount + "  " + fragment.activity.getResources().getString(R.string.des_video_count);
        String showStrings = musicCount + "  " + fragment.activity.getResources().getString(R.string.des_videos_count);
        // The singular string is used only for a count of exactly 1, so 0 and 2 both get the
        // plural form.
        viewHolder.extraText.setText(musicCount == 1 ? showString : showStrings);
        viewHolder.mediaSet = mediaSet;
        // Alpha is reset because a recycled holder may still carry the 0.6 set by onDragStart.
        viewHolder.itemView.setAlpha(1);

        ColorThemeManager.getInstance().applyTheme(viewHolder.itemView);
    }
}
