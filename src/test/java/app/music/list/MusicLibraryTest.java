package app.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.music.ActivityRelativeAlbum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.media.menu.SortMenu2;
import app.media2.MediaDb;
import app.media3.SettingManager;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

/** J2: the library's songs, an album and an artist page, sort and search, on the songs the test gives. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    /** The titles the set's page (ActivityRelativeAlbum) lists. */
    private static List<String> page(MediaSet set) throws Exception {
        Intent intent = new Intent().putExtra("KEY_OPEN_FRAGMENT_SET", MediaDb.resolveMediaSet(set));
        FragmentActivity page = Robolectric.buildActivity(ActivityRelativeAlbum.class, intent).setup().get();
        MusicHost.settle();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.container);
        MusicSetFragment list = (MusicSetFragment) fragment.getChildFragmentManager().findFragmentById(
                set.getId() == -5 ? R.id.main_fragment_container : R.id.artist_music_framelayout);
        // the page's rows get the height; the mini player under them stays a bar
        assertTrue(list.getView().getHeight() > 2 * page.findViewById(R.id.main_control_container).getHeight());
        List<String> titles = new ArrayList<>();
        for (Object item : list.adapter.items) {
            titles.add(((MediaItem) item).getTitle());
        }
        return titles;
    }

    @After
    public void keepDefaultOrder() {
        SettingManager.getInstance().setReversed(-1, false); // the settings outlive the test in this JVM
    }

    @Test
    public void songsSetPagesSortAndSearch() throws Exception {
        Activity home = MusicHost.start();
        MediaSet all = AdManager.createAllMusicSet(home, 0);
        ((BaseMediaActivity) home).onDialogChanged(MusicSetFragment.newInstance(all, false, false), true);
        MusicHost.settle();
        List<String> songs = MusicHost.texts(home.getWindow().getDecorView());
        assertTrue(songs.toString(), songs.containsAll(List.of("Morning Song", "Evening Song", "Night Drive", "Anna", "Bert", "01:01")));

        // sort by title, Z to A, from the set's sort menu
        new SortMenu2((BaseActivity) home, all).show(null);
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.performItemClick(null, 2, 0);
        MusicHost.settle();
        songs = MusicHost.texts(home.getWindow().getDecorView());
        assertTrue(songs.toString(), songs.indexOf("Night Drive") < songs.indexOf("Morning Song")
                && songs.indexOf("Morning Song") < songs.indexOf("Evening Song"));

        SearchFragment search = new SearchFragment();
        ((BaseMediaActivity) home).onDialogChanged(search, true);
        MusicHost.settle();
        search.searchView.getEditText().setText("night");
        MusicHost.settle();
        List<String> found = MusicHost.texts(search.getView());
        assertTrue(found.toString(), found.contains("Night Drive"));
        assertFalse(found.toString(), found.contains("Morning Song"));
        MediaSet album = new MediaSet(-5);
        album.setName("Blue Album");
        List<String> albumPage = page(album);
        assertTrue(albumPage.toString(), albumPage.containsAll(List.of("Morning Song", "Evening Song")));
        assertFalse(albumPage.contains("Night Drive"));
        MediaSet artist = new MediaSet(-4);
        artist.setName("Bert");
        List<String> artistPage = page(artist);
        assertTrue(artistPage.toString(), artistPage.contains("Night Drive"));
        assertFalse(artistPage.contains("Morning Song"));

        assertEquals(3, MediaDb.queryMediaItems(0, all, false).size());
    }
}
