/*
 * Search results adapter that lays out up to three sections in the order songs, albums, artists.
 * Each section starts with a header row and is left out entirely when empty. The full results from
 * updateResults are kept in searchResults. The rows shown come from filteredResults, which
 * setQuery and updateResults rebuild from searchResults using the current query. A song row is
 * highlighted when it equals the item passed to setPlayingItem, and album and artist rows are
 * bound through SearchItemHolder.
 */
package app.music.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media3.MediaUtils;
import app.overlay.AdManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.TimeUtil;

import video.player.hd.videoplayer.R;

class SearchAdapter extends RecyclerView.Adapter {
    /**
     * Latest text from setQuery, kept so that updateResults can filter newly arrived results the
     * same way.
     */
    private String query;
    /**
     * Compared with equals against each song row; while it is null, no row is marked as playing.
     */
    private MediaItem playingItem;
    final SearchFragment searchFragment;
    private LayoutInflater inflater;

    /**
     * Unfiltered results; only updateResults changes them.
     */
    private final SearchResult searchResults;

    /**
     * The rows actually shown. All position arithmetic reads these lists, and SearchSongHolder
     * starts playback from their songs list.
     */
    final SearchResult filteredResults;

    /**
     * Copies the entries in rather than keeping the caller's object, then re-applies the current
     * query, so results that arrive after typing still show filtered.
     */
    void updateResults(SearchResult searchResult) {
        this.searchResults.copyFrom(searchResult);
        this.query = this.query;
        this.filteredResults.filter(this.searchResults, this.query);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaSet mediaSet;
        int itemViewType = viewHolder.getItemViewType();
        boolean stateActive = true;
        if (itemViewType == 4) {
            // Song rows start after the header at position 0, hence position - 1.
            MediaItem mediaItem = (MediaItem) this.filteredResults.songs.get(position - 1);
            SearchSongHolder searchSongHolder = (SearchSongHolder) viewHolder;
            searchSongHolder.item = mediaItem;
            ImageView imageView = searchSongHolder.albumView;
            BaseArtwork mediaItemArtwork = new MediaItemArtwork(mediaItem);
            mediaItemArtwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
            app.media.util.MediaUtils.loadThumbnail(imageView, mediaItemArtwork);
            searchSongHolder.titleView.setText(MediaUtils.getDisplayName(mediaItem));
            searchSongHolder.artistView.setText(mediaItem.getArtist());
            searchSongHolder.durationView.setText(TimeUtil.formatDuration(mediaItem.getDuration()));
            boolean playing = mediaItem.equals(searchSongHolder.searchFragment.adapter.playingItem);
            // Selection and duration visibility are set in both branches, because recycled holders
            // keep the previous row's state.
            searchSongHolder.titleView.setSelected(playing);
            searchSongHolder.artistView.setSelected(playing);
            if (playing) {
                searchSongHolder.durationView.setVisibility(View.GONE);
            } else {
                searchSongHolder.durationView.setVisibility(View.VISIBLE);
                stateActive = false;
            }
            searchSongHolder.stateView.setActive(stateActive);
            return;
        } else if (viewHolder.getItemViewType() == 5) {
            // Subtracts the song section (its rows plus header) and then the album header. With 3
            // songs the song section is 4 rows, the album header sits at 4, and position 5 maps to
            // album 0.
            mediaSet = (MediaSet) this.filteredResults.albums.get((position - getSongSectionSize()) - 1);
        } else if (viewHolder.getItemViewType() == 6) {
            // With 3 songs and 2 albums the sections are 4 and 3 rows, the artist header sits at
            // 7, and position 8 maps to artist 0.
            mediaSet = (MediaSet) this.filteredResults.artists.get(((position - getSongSectionSize()) - getAlbumSectionSize()) - 1);
        } else {
            int titleRes;
            // Only header types 1 to 3 reach this point; type 3 falls through to the final else.
            if (viewHolder.getItemViewType() == 1) {
                titleRes = R.string.search_tracks;
            } else if (viewHolder.getItemViewType() == 2) {
                titleRes = R.string.search_albums;
            } else {
                titleRes = R.string.search_artists;
            }
            ((SearchHeadHolder) viewHolder).titleView.setText(titleRes);
            return;
        }
        ((SearchItemHolder) viewHolder).bind(mediaSet);
    }

    SearchAdapter(SearchFragment searchFragment, LayoutInflater layoutInflater) {
        this.searchFragment = searchFragment;
        this.inflater = layoutInflater;
        this.searchResults = new SearchResult();
        this.filteredResults = new SearchResult();
    }

    /**
     * A section's size includes its header: 0 items give 0, and 2 items give 3.
     */
    private int getAlbumSectionSize() {
        return this.filteredResults.albums.isEmpty() ? 0 : this.filteredResults.albums.size() + 1;
    }

    private int getArtistSectionSize() {
        return this.filteredResults.artists.isEmpty() ? 0 : this.filteredResults.artists.size() + 1;
    }

    private int getSongSectionSize() {
        return this.filteredResults.songs.isEmpty() ? 0 : this.filteredResults.songs.size() + 1;
    }

    /**
     * For example, 3 songs, 0 albums and 2 artists give 4 + 0 + 3 = 7 rows.
     */
    @Override
    public int getItemCount() {
        return getSongSectionSize() + getArtistSectionSize() + getAlbumSectionSize();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    // 1-3: section headers (songs, albums, artists); 4: song; 5: album; 6: artist
    @Override
    public int getItemViewType(int position) {
        int songSectionSize = getSongSectionSize();
        int albumSectionSize = getAlbumSectionSize();
        int artistSectionSize = getArtistSectionSize();
        // Header positions are tested first; a section whose size is 0 has no header.
        if (songSectionSize != 0 && position == 0) {
            return 1;
        }
        if (albumSectionSize != 0 && position == songSectionSize) {
            return 2;
        }
        if (artistSectionSize != 0 && position == songSectionSize + albumSectionSize) {
            return 3;
        }
        // With 2 songs, no albums and 1 artist, the section sizes are 3, 0 and 2. Position 0 is
        // type 1, positions 1 and 2 are songs, position 3 is the artist header, and position 4 is
        // type 6.
        return position < songSectionSize ? 4 : position < songSectionSize + albumSectionSize ? 5 : 6;
    }

    /**
     * Rebinds every row, so both the previously playing song and the new one redraw.
     */
    public void setPlayingItem(MediaItem mediaItem) {
        this.playingItem = mediaItem;
        notifyDataSetChanged();
    }

    /**
     * Always filters from the full results, so widening the query brings back rows that an earlier
     * query dropped.
     */
    public void setQuery(String query) {
        this.query = query;
        this.filteredResults.filter(this.searchResults, query);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Album and artist rows share the song row layout but use SearchItemHolder; header types
        // get the head layout.
        if (viewType == 4) {
            return new SearchSongHolder(this.searchFragment, this.inflater.inflate(R.layout.fragment_search_list_item, viewGroup, false));
        } else if (viewType == 5 || viewType == 6) {
            return new SearchItemHolder(this.searchFragment, this.inflater.inflate(R.layout.fragment_search_list_item, viewGroup, false));
        } else {
            return new SearchHeadHolder(this.searchFragment, this.inflater.inflate(R.layout.fragment_search_head, viewGroup, false));
        }
    }
}
