/*
 * ViewHolder for a song row in the search results. The constructor finds its views, applies the
 * theme, and registers itself as click listener for both the row and its menu icon. SearchAdapter
 * fills item and the views when binding. A click first hides the soft keyboard, then either opens
 * the item menu or starts playback from this item.
 */
package app.music.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.menu.MediaItemMenu;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.PlayStateView;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class SearchSongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The song bound by SearchAdapter.onBindViewHolder; read when the row or its menu is clicked.
     */
    MediaItem item;
    TextView artistView;
    final SearchFragment searchFragment;
    TextView durationView;
    ImageView albumView;
    ImageView menuView;
    PlayStateView stateView;
    TextView titleView;

    SearchSongHolder(SearchFragment searchFragment2, View view) {
        super(view);
        this.searchFragment = searchFragment2;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.durationView = (TextView) view.findViewById(R.id.music_item_duration);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.itemView.setOnClickListener(this);
        this.menuView.setOnClickListener(this);
        ColorThemeManager instance = ColorThemeManager.getInstance();
        instance.applyThemeRecursive(view, instance.getTheme(), null);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on both paths, before the menu opens or playback starts.
        UiUtil.hideSoftInput(this.searchFragment.searchView.getEditText(), this.searchFragment.activity);
        if (view == this.menuView) {
            new MediaItemMenu(this.searchFragment.activity, this.item, this.searchFragment.mediaSet, false).show(view);
        } else {
            // A row click replaces the playlist with the currently filtered songs and starts at
            // this item, so only songs matching the query are queued.
            AudioController.getInstance().setPlaylistAt(this.searchFragment.adapter.filteredResults.songs, this.item, 2);
        }
    }
}
