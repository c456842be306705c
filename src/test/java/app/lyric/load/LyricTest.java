/*
 * Exercises three ways of reading lyrics: LRC text parsed by LyricUtils, a lyric frame inside an
 * MP3's ID3 tag read by LyricFileReader, and the running player. The player shows a lyric from the
 * lyric directory, from a file beside the song, or from one it downloads from a local server. The
 * player test drives the app through MusicHost and uses ReflectionHelpers to read the lyric view's
 * private drawer, which tells which line would be highlighted at a given time. The public helpers
 * open a song's lyric page and reach its views.
 */
package app.lyric.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.prisario.mediaplayer.lyric.view.LyricTextDrawer;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.DeskLrcController;
import com.prisario.mediaplayer.player.module.DeskLrcView;

import app.bus.MainThreadBus;
import app.media2.MediaDb;
import app.media3.AppDirectories;
import app.media3.SettingManager;
import app.music.list.MusicHost;
import app.player.play.LyricFragment;
import app.player.play.PlayPageFragment;
import app.util.holder.IndexHolder;
import host.server.Servers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class LyricTest {

    /**
     * Wraps the text in a reader so that parsing needs no file.
     */
    private static LyricLineList parse(String text) throws Exception {
        return LyricUtils.parseLyrics(new BufferedReader(new StringReader(text)));
    }

    @Test
    public void parsesTimeTagsAndOffsetAndRejectsFilesWithoutLines() throws Exception {
        // Worked trace: offset 500 is subtracted from every time and the lines come out sorted.
        // 1500 becomes 1000 (Again) and 3200 becomes 2700 (Middle). Both 5000 tags become 4500,
        // and their texts join as "Again\nSame time". 7000 becomes 6500 and 8250 becomes 7750. The
        // [ti:] and [offset:] tags make no lines, so there are five.
        LyricLineList lines = parse("[ti:Song]\n[offset:500]\n[00:05.00][00:01.50]Again\n[00:03.20]Middle\n[00:05.00]Same time\n"
                + "[00:07]No fraction\n[00:08.250]Milliseconds\n");
        assertEquals(5, lines.getLineCount());
        assertEquals(6500, lines.getLine(3).getBeginTime());
        assertEquals(7750, lines.getLine(4).getBeginTime());
        assertEquals(1000, lines.getLine(0).getBeginTime());
        assertEquals("Again", lines.getLine(0).getText());
        assertEquals(2700, lines.getLine(1).getBeginTime());
        assertEquals("Again\nSame time", lines.getLine(2).getText());
        // 3000 lies after 2700 and before 4500, so the line in force is index 1.
        assertEquals(1, lines.findLineIndex(3000));
        // Empty text, text with only a tag and untimed words, and a missing file all give null
        // rather than an empty list.
        assertNull(parse(""));
        assertNull(parse("[ar:Nobody]\nplain words\n"));
        assertNull(LyricUtils.parseLyricFile("/no/such/file.lrc"));
    }

    @Test
    public void readsTheLyricFrameAfterAFrameOfMoreThan127Bytes() throws Exception {
        byte[] lyric = "\3[00:01.00]Inside the tag\n".getBytes("UTF-8");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A frame whose size field is 0xC8 (200), followed by 200 zero bytes. The reader must skip
        // exactly 200 bytes to reach the lyric frame, and a size byte above 127 reads differently
        // as plain 8-bit than as syncsafe 7-bit.
        body.write("APIC\0\0\0\u00c8\0\0".getBytes("ISO-8859-1"));
        body.write(new byte[200]);
        // The lyric frame's size is written as a single character, so the lyric must stay under
        // 256 bytes. Its body is one leading byte followed by LRC text.
        body.write(("USLT\0\0\0" + (char) lyric.length + "\0\0").getBytes("ISO-8859-1"));
        body.write(lyric);
        // Zero padding after the last frame.
        body.write(new byte[20]);
        int size = body.size();
        File song = new File("target/lyric-tag.mp3");
        // The tag header's size is syncsafe, seven bits per byte, and only its last two bytes are
        // used. Here the body is 10+200+10+26+20 = 266 bytes, written as 2 and 10 (2*128+10). This
        // works only while the body stays under 16384 bytes.
        Files.write(song.toPath(), ("ID3\3\0\0\0\0" + (char) (size / 128) + (char) (size % 128)).getBytes("ISO-8859-1"));
        Files.write(song.toPath(), body.toByteArray(), StandardOpenOption.APPEND);
        assertEquals("Inside the tag", LyricFileReader.loadFromFile(song.getPath()).getLine(0).getText());
    }

    @Test
    public void playingSongShowsItsLyricFromDiskAndDownloadsAMissingOne() throws Exception {
        File web = new File("target/lyric-web/lyrics");
        web.mkdirs();
        Files.write(new File(web, "Evening Song.lrc").toPath(), "[00:00.50]Evening comes\n[00:02.00]Night falls\n".getBytes());
        // Evening Song has no lyric on disk, so its lyric can only come from this server, whose
        // address reaches the player through the lyric.url property.
        Servers servers = Servers.start(web.getParentFile(), 0);
        try {
            System.setProperty("lyric.url", servers.getProperties().get("lyric.url"));
            new File(AppDirectories.lyricDirectory).mkdirs();
            // Morning Song's lyric is placed in the lyric directory, named after the song.
            Files.write(new File(AppDirectories.lyricDirectory, "Morning Song.lrc").toPath(),
                    "[00:00.00]Good morning\n[00:01.00]Sun is up\n".getBytes());
            // a lyric file beside a song in the folder, which the player finds through the media provider
            File root = MusicHost.music();
            Files.write(new File(root, "Red Album/Night Drive.lrc").toPath(), "[00:00.00]Drive on\n[00:03.00]Into the night\n".getBytes());
            FragmentActivity player = lyricPage(MusicHost.open(root, new File(root, "Blue Album/Morning Song.wav")));
            LyricView view = onLyricPage(player, R.id.music_play_lrc);
            // the lyric page has room for its lines, and its favourite and lyric search show their words
            assertTrue(view.getHeight() >= 100 * view.getResources().getDisplayMetrics().density);
            MusicHost.assertTappable(onLyricPage(player, R.id.music_play_favourite), "Favourite");
            MusicHost.assertTappable(onLyricPage(player, R.id.music_play_search), "Lyrics");
            assertTrue(AudioController.getInstance().getCurrentItem().getPath(),
                    AudioController.getInstance().getCurrentItem().getPath().endsWith("/Morning Song.wav"));
            // Good morning starts at 0 and Sun is up at 1000, so 500 and 1500 fall within each.
            assertEquals("Good morning", shownLine(view, 500));
            assertEquals("Sun is up", shownLine(view, 1500));
            // the desktop lyric, once the setting turns it on and no screen of the app is started
            SettingManager.getInstance().setDeskLrcEnabled(true);
            DeskLrcController.getInstance().setDeskLrcShown(true);
            DeskLrcController.getInstance().onStartCountChanged(0);
            DeskLrcView desk = ReflectionHelpers.getField(DeskLrcController.getInstance(), "lyricView");
            assertTrue(desk.isAttached());
            // The desktop view draws through its own lyric view; 900 is still before Sun is up at
            // 1000.
            assertEquals("Good morning", shownLine(ReflectionHelpers.getField(desk, "mLrcView"), 900));
            // the desktop lyric's buttons show their pictures (close its word) and take a finger
            View strip = ReflectionHelpers.getField(desk, "mRootView");
            // Lets layout finish before the buttons are checked.
            MusicHost.settle();
            for (int id : new int[]{R.id.desk_lrc_mode, R.id.desk_lrc_favorite, R.id.desk_lrc_previous, R.id.desk_lrc_play_pause,
                    R.id.desk_lrc_next, R.id.desk_lrc_local}) {
                MusicHost.assertTappable(strip.findViewById(id), null);
            }
            MusicHost.assertTappable(strip.findViewById(R.id.desk_lrc_cancel), "Close");
            DeskLrcController.getInstance().setDeskLrcShown(false);

            // the player's previous button: the library's queue is by title
            player.findViewById(R.id.control_previous).performClick();
            // Previous from Morning Song reaches Evening Song, which only the server had; 2500 is
            // after Night falls at 2000.
            assertEquals("Night falls", shownLine(view, 2500));
            // downloaded where the loader looks
            assertTrue(new File(AppDirectories.lyricDirectory, "Evening Song.lrc").isFile());
            player.findViewById(R.id.control_next).performClick();
            player.findViewById(R.id.control_next).performClick();
            // Two steps on from Evening Song reach Night Drive, whose lyric is the file beside it;
            // 3500 is after Into the night at 3000.
            assertEquals("Into the night", shownLine(view, 3500));
        } finally {
            // Runs even when an assertion fails, so neither the property nor the server outlives
            // the test.
            System.clearProperty("lyric.url");
            servers.stop();
        }
    }

    /** The full player of the opened song, paused by the mini player, on its lyric page (the indicator's second dot). */
    public static FragmentActivity lyricPage(int song) throws Exception {
        return lyricPage(MusicHost.open(song));
    }

    private static FragmentActivity lyricPage(Activity home) throws Exception {
        MusicHost.pause(home);
        FragmentActivity player = (FragmentActivity) MusicHost.player(home);
        ((ViewGroup) player.findViewById(R.id.play_indicator)).getChildAt(1).performClick();
        MusicHost.settle();
        assertEquals(1, ((ViewPager) player.findViewById(R.id.view_pager)).getCurrentItem());
        return player;
    }

    /** A view of the player's lyric page. */
    public static <T extends View> T onLyricPage(FragmentActivity player, int id) {
        // The pager fragment is registered under its class name, and the lyric page is one of its
        // child fragments.
        Fragment pages = player.getSupportFragmentManager().findFragmentByTag(PlayPageFragment.class.getName());
        for (Fragment page : pages.getChildFragmentManager().getFragments()) {
            if (page instanceof LyricFragment) {
                return page.getView().findViewById(id);
            }
        }
        // Null when no LyricFragment is among the pages.
        return null;
    }

    /** The library's stored items of the type, as the scan saved them. */
    public static List<MediaItem> library(int type) {
        return MediaDb.queryMediaItems(type, new MediaSet(-1), false);
    }

    /** The line the lyric view highlights, once its lyric is loaded, when the player reports the given progress. */
    private static String shownLine(LyricView view, int time) throws Exception {
        // Up to 30 settles wait for the lyric to load, which replaces the view's drawer with a
        // LyricTextDrawer. If that never happens, the assertion below reports which drawer is
        // there.
        for (int i = 0; i < 30 && !(ReflectionHelpers.getField(view, "drawer") instanceof LyricTextDrawer); i++) {
            MusicHost.settle();
        }
        // delivered at once on the main thread, as the player's progress ticks are
        MainThreadBus.getInstance().post(IndexHolder.of(time));
        // Read after the post, so the drawer's currentTime already holds the given time.
        Object drawer = ReflectionHelpers.getField(view, "drawer");
        assertTrue(String.valueOf(drawer), drawer instanceof LyricTextDrawer);
        LyricLineList lines = ReflectionHelpers.getField(drawer, "lines");
        // Maps the drawer's current time to the line in force, as findLineIndex does in the
        // parsing test.
        return lines.getLine(lines.findLineIndex(ReflectionHelpers.<Long>getField(drawer, "currentTime"))).getText();
    }
}
