package app.music.list;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three result lists: songs, albums and artists. copyFrom and filter change the lists in
 * place, so anyone holding these references sees the new contents.
 */
class SearchResult {
    final List albums;
    final List artists;
    final List songs;

    public void copyFrom(SearchResult searchResult) {
        this.songs.clear();
        this.albums.clear();
        this.artists.clear();
        this.songs.addAll(searchResult.songs);
        this.albums.addAll(searchResult.albums);
        this.artists.addAll(searchResult.artists);
    }

    public void filter(SearchResult searchResult, String str) {
        // An empty query keeps every result.
        if (CommonUtil.isEmpty(str)) {
            copyFrom(searchResult);
            return;
        }
        this.songs.clear();
        this.albums.clear();
        this.artists.clear();
        for (MediaItem mediaItem : (List<MediaItem>) searchResult.songs) {
            // A song matches by title or artist. Albums and artists match by name only.
            if (matches(mediaItem.getTitle(), str) || matches(mediaItem.getArtist(), str)) {
                this.songs.add(mediaItem);
            }
        }
        for (MediaSet mediaSet : (List<MediaSet>) searchResult.albums) {
            if (matches(mediaSet.getName(), str)) {
                this.albums.add(mediaSet);
            }
        }
        for (MediaSet mediaSet2 : (List<MediaSet>) searchResult.artists) {
            if (matches(mediaSet2.getName(), str)) {
                this.artists.add(mediaSet2);
            }
        }
    }

    SearchResult() {
        this.songs = new ArrayList();
        this.albums = new ArrayList();
        this.artists = new ArrayList();
    }

    SearchResult(List list, List list2, List list3) {
        this.songs = list;
        this.albums = list2;
        this.artists = list3;
    }

    private boolean matches(String str, String str2) {
        // Only the field is lower-cased and the query is used as given. "Blue Sky" matches "sky"
        // but not "Sky". Null fields never match.
        return str != null && str.toLowerCase().contains(str2);
    }
}
