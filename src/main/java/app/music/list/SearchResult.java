/*
 * Holds three result lists: songs, albums and artists. It can refill them as a full copy of
 * another result, or with only the entries of another result that match a query. Songs match on
 * title or artist; albums and artists match on name.
 */
package app.music.list;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class SearchResult {
    final List albums;
    final List artists;
    final List songs;

    /**
     * Clears before adding, so repeated copies replace the contents rather than appending. Entries
     * are copied into this object's own lists.
     */
    public void copyFrom(SearchResult searchResult) {
        this.songs.clear();
        this.albums.clear();
        this.artists.clear();
        this.songs.addAll(searchResult.songs);
        this.albums.addAll(searchResult.albums);
        this.artists.addAll(searchResult.artists);
    }

    /**
     * An empty query copies everything. Otherwise each list is rebuilt in source order, keeping
     * only the matching entries.
     */
    public void filter(SearchResult source, String query) {
        if (CommonUtil.isEmpty(query)) {
            copyFrom(source);
            return;
        }
        this.songs.clear();
        this.albums.clear();
        this.artists.clear();
        for (MediaItem mediaItem : (List<MediaItem>) source.songs) {
            if (matches(mediaItem.getTitle(), query) || matches(mediaItem.getArtist(), query)) {
                this.songs.add(mediaItem);
            }
        }
        for (MediaSet mediaSet : (List<MediaSet>) source.albums) {
            if (matches(mediaSet.getName(), query)) {
                this.albums.add(mediaSet);
            }
        }
        for (MediaSet mediaSet : (List<MediaSet>) source.artists) {
            if (matches(mediaSet.getName(), query)) {
                this.artists.add(mediaSet);
            }
        }
    }

    SearchResult() {
        this.songs = new ArrayList();
        this.albums = new ArrayList();
        this.artists = new ArrayList();
    }

    /**
     * Keeps the given lists themselves, so later changes to those lists show up here.
     */
    SearchResult(List songs, List albums, List artists) {
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
    }

    /**
     * Only the field is lower-cased, so a query with capitals never matches. For example, the
     * field Blue Sky matches sky but not Sky. A null field never matches.
     */
    private boolean matches(String field, String query) {
        return field != null && field.toLowerCase().contains(query);
    }
}
