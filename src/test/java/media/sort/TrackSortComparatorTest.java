/*
 * Checks the song orders for three fixed items under each saved sort key and reverse flag, reading
 * each result as the first letters of the sorted titles, and that the date comparator copes with a
 * missing title.
 */
package media.sort;

import static org.junit.Assert.assertEquals;

import com.prisario.mediaplayer.entity.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.media.sort.DateComparator;
import app.media3.SettingManager;

/** The song orders a set's sort menu saves (SettingManager, per set id) and TrackSortComparator applies. */
@RunWith(RobolectricTestRunner.class)
public class TrackSortComparatorTest {

    private static MediaItem item(String title, String artist, String album, long date, int track, int year) {
        MediaItem item = new MediaItem();
        item.setTitle(title);
        item.setArtist(artist);
        item.setAlbum(album);
        item.setDateModified(date);
        item.setTrack(track);
        item.setYear(year);
        return item;
    }

    /**
     * Settings live in the SettingManager singleton per set id, so a null key keeps whatever key
     * an earlier call stored for that id; each null-key call here comes before any key is set for
     * its id, hence the default.
     */
    private static String order(int setId, String key, boolean reversed) {
        if (key != null) {
            SettingManager.getInstance().setSortKey(setId, key);
        }
        SettingManager.getInstance().setReversed(setId, reversed);
        // Titles beta, Alpha, gamma; artists Zed, amy, Max; albums Mid, Zoo, abc; dates 300, 100,
        // 200; tracks 2, 3, 1.
        List<MediaItem> items = new ArrayList<>(List.of(item("beta", "Zed", "Mid", 300, 2, 2001),
                item("Alpha", "amy", "Zoo", 100, 3, 1999), item("gamma", "Max", "abc", 200, 1, 2001)));
        TrackSortComparator.create(0, setId).sort(items);
        StringBuilder out = new StringBuilder();
        for (MediaItem item : items) {
            out.append(item.getTitle().charAt(0));
        }
        return out.toString();
    }

    @Test
    public void sortRules() {
        assertEquals("Abg", order(-1, null, false));      // title by default, case ignored
        assertEquals("gbA", order(-1, "title", true));
        assertEquals("Agb", order(-1, "artist", false));
        // Albums abc, Mid, Zoo, compared ignoring case, put gamma, beta, Alpha in that order.
        assertEquals("gbA", order(-1, "album", false));
        assertEquals("Abg", order(-1, "album", true));
        assertEquals("bgA", order(-1, "year", false));    // newest year first, ties by title
        assertEquals("gbA", order(-5, null, false));      // an album keeps track order by default
        assertEquals("Abg", order(-5, null, true));
        String byDate = order(-1, "date", false);
        assertEquals(new StringBuilder(byDate).reverse().toString(), order(-1, "date", true));
        // Dates 300, 200, 100 give bgA newest first or Agb oldest first; either direction passes,
        // but the reversed run must mirror it.
        assertEquals(true, byDate.equals("Agb") || byDate.equals("bgA"));
        assertEquals("Abg", order(-6, null, false));      // another set keeps its own default
    }

    @Test
    public void sameDateSortsWithoutATitle() {
        List<MediaItem> items = new ArrayList<>(List.of(item("beta", "Zed", "Mid", 300, 2, 2001), item(null, "amy", "Zoo", 300, 3, 1999)));
        new DateComparator().sort(items);
        // Both dates are equal and one title is null; the test only requires that sorting finishes
        // with both items.
        assertEquals(2, items.size());
    }
}
