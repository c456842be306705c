/*
 * Drives the lyric file browser under Robolectric. A lyric for the song is written to the lyric
 * directory, and a Words folder holding one .lrc and one .txt is made on external storage. The
 * browser is then opened from the lyric list's Browse button. The test checks that the browser
 * starts at the storage root, shows folders as tappable rows with icons, lists only .lrc files
 * inside a folder, goes up one level on back without finishing, and that choosing a file closes
 * both screens and saves its path on the song. rows reads each adapter item's name so listings can
 * be compared as plain strings.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.lyric.load.LyricTest;
import app.media3.AppDirectories;
import app.music.list.MusicHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.player.hd.videoplayer.R;

/** J9: from the lyric list's browse entry (player, lyric page, lyric search), folders are walked and a .lrc file is chosen as the song's lyric. */
@RunWith(RobolectricTestRunner.class)
public class LyricBrowserTest {

    /**
     * Reads the adapter rather than the child views, so rows that are out of sight still count.
     * Every item must be a LyricFile, or the cast throws.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((LyricFile) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    @Test
    public void browseFoldersAndChooseLyric() throws Exception {
        // the song's own lyric on disk, so the player asks the web for none
        new File(AppDirectories.lyricDirectory).mkdirs();
        // Written before lyricList(2) opens the song, so the local lyric is already on disk when
        // the player's lyric page loads.
        Files.write(new File(AppDirectories.lyricDirectory, "Night Drive.lrc").toPath(), "[00:00.00]Night\n".getBytes());
        ActivityLyricList list = LyricListTest.lyricList(2);
        File folder = new File(Environment.getExternalStorageDirectory(), "Words");
        folder.mkdirs();
        File lrc = new File(folder, "Drive words.lrc");
        Files.write(lrc.toPath(), "[00:00.00]Drive\n".getBytes());
        // A non-lyric file in the same folder. The later check that the folder lists only Drive
        // words.lrc fails if the browser stops filtering by extension.
        Files.write(new File(folder, "notes.txt").toPath(), "not a lyric".getBytes());
        // the toolbar shows Browse, a button a finger can take
        MusicHost.assertTappable(list.findViewById(R.id.menu_browse), "Browse");
        MusicHost.click(list, "Browse");
        ActivityLyricBrowser browser = MusicHost.next(list);
        ListView rows = browser.findViewById(R.id.lrc_browser_list);
        TextView dir = browser.findViewById(R.id.lrc_browser_dir);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), dir.getText().toString());
        List<String> top = rows(rows);
        assertTrue(top.toString(), top.contains("Words"));
        // each row shows its folder's icon and name, a finger's height
        View words = MusicHost.find(rows, "Words");
        // MusicHost.find may return the nested label. Climbing until the parent is the ListView
        // reaches the whole row, so the tap-size and icon checks apply to the row and not just its
        // text.
        while (words.getParent() != rows) {
            words = (View) words.getParent();
        }
        MusicHost.assertTappable(words, "Words");
        assertTrue(((ImageView) words.findViewById(R.id.lrc_browser_item_image)).getDrawable() != null);

        // into the folder: only the lyric file is offered; back returns to the top
        rows.performItemClick(null, top.indexOf("Words"), 0);
        assertEquals(folder.getAbsolutePath(), dir.getText().toString());
        assertEquals(List.of("Drive words.lrc"), rows(rows));
        // Back from a subfolder must restore the earlier top listing exactly, order included,
        // while the browser stays open.
        browser.onBackPressed();
        assertEquals(top, rows(rows));
        assertFalse(browser.isFinishing());

        // choosing the file makes it the song's lyric, and both screens close
        rows.performItemClick(null, top.indexOf("Words"), 0);
        rows.performItemClick(null, 0, 0);
        // Lets the selection finish both activities before isFinishing is read.
        MusicHost.settle();
        assertTrue(browser.isFinishing());
        assertTrue(list.isFinishing());
        // Only the item whose path ends with /Night Drive.wav is checked. If the library holds no
        // such item, the loop asserts nothing.
        for (MediaItem item : LyricTest.library(0)) {
            if (item.getPath().endsWith("/Night Drive.wav")) {
                assertEquals(lrc.getAbsolutePath(), item.getLrcPath());
            }
        }
    }
}
