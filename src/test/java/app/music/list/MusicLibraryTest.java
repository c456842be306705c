/*
 * Runs one long scenario over the three songs of MusicHost. A song opened by another app becomes
 * the current item with the whole library queued. The album page is then checked for order, title
 * and buttons, re-sorted and searched, and the search leads to the artist page, whose Shuffle
 * button starts a two-song queue. The titles and title helpers read whatever page is shown in the
 * activity's container, so they report the album or the artist page, whichever is in front at the
 * call.
 */
package app.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * J2 from the program's start: another app opens a song with this one, the library plays from it,
 * and the player's song menu, the album page, its sort and search, and an artist page follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    /** The titles the shown page's songs list holds, in its order. */
    private static List<String> titles(FragmentActivity page) {
        // The songs list is a child fragment whose holder depends on the page: an artist page
        // keeps it in artist_music_framelayout, any other page in main_fragment_container.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.container);
        MusicSetFragment list = (MusicSetFragment) shown.getChildFragmentManager().findFragmentById(
                shown instanceof ArtistMusicFragment ? R.id.artist_music_framelayout : R.id.main_fragment_container);
        // the page's rows get the height; the mini player under them stays a bar
        assertTrue(list.getView().getHeight() > 2 * page.findViewById(R.id.main_control_container).getHeight());
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's items, not the drawn rows, so songs scrolled off
        // screen still count and the order is the adapter's.
        for (Object item : list.adapter.items) {
            titles.add(((MediaItem) item).getTitle());
        }
        return titles;
    }

    /** The shown page's title is the set's name (not the app's), and its back and menu buttons take a finger. */
    private static void title(FragmentActivity page, String name) throws Exception {
        View shown = page.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        CollapsingToolbarLayout bar = shown.findViewById(R.id.collapsing_toolbar);
        assertEquals(name, String.valueOf(bar.getTitle()));
        // the toolbar lies in the bar that draws the title, so its own title (the app's name) takes no room
        assertSame(bar, shown.findViewById(R.id.toolbar).getParent());
        // The app name may be missing or present with zero width; either way it takes no room in
        // the toolbar.
        View app = MusicHost.find(shown, page.getString(R.string.app_name));
        assertTrue(app == null || app.getWidth() == 0);
        MusicHost.assertTappable(shown.findViewById(R.id.menu_search), "Search");
        MusicHost.assertTappable(shown.findViewById(R.id.menu_more), null);
    }

    @Test
    public void anOpenedSongLeadsToItsAlbumPageSortSearchAndArtistPage() throws Exception {
        Activity home = MusicHost.open(0);
        // the whole library is the queue, from the opened song; the mini player shows it
        assertEquals("Morning Song", AudioController.getInstance().getCurrentItem().getTitle());
        // Three is every song in MusicHost.SONGS, both albums included.
        assertEquals(3, AudioController.getInstance().getQueue(true).size());
        assertTrue(AudioController.getInstance().isPlaying());
        // the mini player pauses it, so the pages below are the opened song's
        MusicHost.pause(home);
        assertFalse(AudioController.getInstance().isPlaying());
        FragmentActivity album = MusicHost.album(MusicHost.player(home));
        // Blue Album holds Morning Song and Evening Song; the page lists Evening first, and the Z
        // to A sort below reverses that order.
        assertEquals(List.of("Evening Song", "Morning Song"), titles(album));
        title(album, "Blue Album");
        // the album's floating button shows its word
        MusicHost.assertTappable(album.findViewById(R.id.main_float_button), "Shuffle");

        // the page's menu sorts its songs by title, Z to A
        album.findViewById(R.id.menu_more).performClick();
        MusicHost.clickInDialog("Sort by");
        MusicHost.clickInDialog("Title (Z to A)");
        assertEquals(List.of("Morning Song", "Evening Song"), titles(album));

        // search covers the whole library: songs, albums and artists
        album.findViewById(R.id.menu_search).performClick();
        MusicHost.settle();
        // The search page is looked up by its class name, which serves as its fragment tag.
        SearchFragment search = (SearchFragment) album.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        search.searchView.getEditText().setText("night");
        MusicHost.settle();
        List<String> found = MusicHost.texts(search.getView());
        // Night matches the title Night Drive, while Morning Song shares no title, album or artist
        // with that word.
        assertTrue(found.toString(), found.contains("Night Drive"));
        assertFalse(found.toString(), found.contains("Morning Song"));
        menuButton(search.getView(), "Night Drive");
        search.searchView.getEditText().setText("anna");
        MusicHost.settle();
        // the artists' section comes last: its row opens the artist's page, whose header counts her two songs
        androidx.recyclerview.widget.RecyclerView rows = MusicHost.first(search.getView(), androidx.recyclerview.widget.RecyclerView.class);
        // Scrolling to the adapter's last position makes the list bind that row, so the last child
        // read next is the artists' section row.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        MusicHost.settle();
        android.view.View artist = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(MusicHost.texts(artist).contains("Anna"));
        artist.performClick();
        MusicHost.settle();
        // The artist row brought up the artist page, so titles now takes the
        // artist_music_framelayout branch and sees Anna's two Blue Album songs.
        assertEquals(2, titles(album).size());
        assertTrue(titles(album).containsAll(List.of("Morning Song", "Evening Song")));
        List<String> page = MusicHost.texts(album.getWindow().getDecorView());
        // The header text is the count followed by the des_all_musics string, here 2 for Anna.
        assertTrue(page.toString(), page.contains("2 " + album.getString(R.string.des_all_musics)));
        title(album, "Anna");
        menuButton(album.getSupportFragmentManager().findFragmentById(R.id.container).getView(), "Evening Song");
        // the locate button shows only while a list scrolls: her two songs fit the page, so none stands there
        assertFalse(MusicHost.first(album.getSupportFragmentManager().findFragmentById(R.id.container).getView(),
                com.prisario.music.view.index.RecyclerLocationView.class).isShown());
        // her page's floating Shuffle plays her two songs in shuffle mode
        View shuffle = album.findViewById(R.id.main_float_button);
        MusicHost.assertTappable(shuffle, "Shuffle");
        shuffle.performClick();
        MusicHost.await(() -> AudioController.getInstance().isPlaying());
        assertTrue(AudioController.getInstance().isPlaying());
        // The queue asked for with false holds only her two songs, against the three of the first
        // queue.
        assertEquals(2, AudioController.getInstance().getQueue(false).size());
        assertTrue(List.of("Morning Song", "Evening Song").contains(AudioController.getInstance().getCurrentItem().getTitle()));
        // PlayModes maps the stored play mode to a type; the test expects 3 once Shuffle has been
        // used.
        assertEquals(3, player.playmode.PlayModes.getModeType(AudioController.getInstance().getPlayMode()));
    }

    /** The song row's menu button shows its word and takes a finger. */
    private static void menuButton(View page, String song) throws Exception {
        View row = MusicHost.find(page, song);
        // Walks up from the title's text view until a parent holds the music_item_menu button,
        // which makes that parent the song's row.
        while (row.findViewById(R.id.music_item_menu) == null) {
            row = (View) row.getParent();
        }
        MusicHost.assertTappable(row.findViewById(R.id.music_item_menu), "More");
    }
}
