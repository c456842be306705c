/*
 * Tests the lyric list reached from the player's lyric page. It lists the lyric folder's files
 * that match the song, renames and deletes entries through a long-press sheet, and switches to
 * listing every indexed lyric. It also shows an empty view when a search finds nothing and makes a
 * chosen row the song's lyric. lyricList opens the screen through the player and its dialog, and
 * LyricBrowserTest reuses it. row, sheet and path find adapter rows by file name, and song looks
 * up the saved lyric path in the library. Each step relies on the files and list state the steps
 * before it left behind.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.lyric.load.LyricTest;
import app.media3.AppDirectories;
import app.music.list.MusicHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class LyricListTest {

    /** The opened song's lyric list, from the player's lyric page: its search button, then the dialog's local list. */
    static ActivityLyricList lyricList(int song) throws Exception {
        FragmentActivity player = LyricTest.lyricPage(song);
        LyricTest.onLyricPage(player, R.id.music_play_search).performClick();
        MusicHost.settle();
        // the dialog's choices show their words and take a finger
        MusicHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok), "Choose a lyric file");
        MusicHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_search_online), "Search lyrics online");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        MusicHost.settle();
        return MusicHost.next(player);
    }

    /**
     * Returns the first item in library(0) whose path ends with the given suffix, or null if none
     * does. A null makes the final assertion throw a NullPointerException rather than an assertion
     * error.
     */
    private static MediaItem song(String file) {
        for (MediaItem item : LyricTest.library(0)) {
            if (item.getPath().endsWith(file)) {
                return item;
            }
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition returns only laid-out holders, so every row must be on
     * screen; a missing holder throws a NullPointerException. Rows are matched by the file's base
     * name, and no match throws an AssertionError carrying that name.
     */
    private static LyricHolder row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            LyricHolder holder = (LyricHolder) rows.findViewHolderForAdapterPosition(i);
            if (name.equals(path(holder.lyric))) {
                return holder;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Long-presses the named row and checks that both sheet actions are tappable and labelled. It
     * then clicks the action given by its view id, settling after each step so the dialog exists
     * and its action has run.
     */
    private static void sheet(RecyclerView rows, String name, int button) throws Exception {
        row(rows, name).itemView.performLongClick();
        MusicHost.settle();
        // the sheet's rename and delete show their words and take a finger
        MusicHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.lyric_rename), "Rename");
        MusicHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.lyric_delete), "Delete");
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        MusicHost.settle();
    }

    /**
     * Keeps only the base name, so a path ending in /Other.lrc gives Other.lrc and rows compare
     * the same wherever the lyric directory is.
     */
    private static String path(LyricFile file) {
        return new File(file.getPath()).getName();
    }

    @Test
    public void candidatesAreListedChosenBrowsedRenamedAndDeleted() throws Exception {
        // as on a device (no legacy storage from Android 11 on, all-files access off): the program renames and
        // deletes through the media store
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        File dir = new File(AppDirectories.lyricDirectory);
        dir.mkdirs();
        // Two of the three names begin with the song's name and one does not, which is why the
        // matching list below holds 2 and leaves Other.lrc out.
        Files.write(new File(dir, "Night Drive.lrc").toPath(), "[00:00.00]Drive\n".getBytes());
        Files.write(new File(dir, "Night Drive live.lrc").toPath(), "[00:00.00]Live\n".getBytes());
        Files.write(new File(dir, "Other.lrc").toPath(), "[00:00.00]Other\n".getBytes());
        ActivityLyricList list = lyricList(2);
        // the search field starts empty, its word a hint; the search's choice shows its word and takes a finger
        EditText search = list.findViewById(R.id.search_edit_text);
        assertEquals("", search.getText().toString());
        assertEquals(list.getString(R.string.search_lyric), search.getHint().toString());
        MusicHost.assertTappable(search, null);
        MusicHost.assertTappable(list.findViewById(R.id.main_info_spinner), "Matching lyrics");
        // the lyric folder's files named like the song
        assertEquals(2, list.adapter.getItemCount());
        RecyclerView rows = list.findViewById(R.id.recyclerview);

        // rename and delete, from the row's long-press sheet, reload the list
        sheet(rows, "Night Drive live.lrc", R.id.lyric_rename);
        // The new name is typed without an extension. The file is expected back as Night Drive
        // remix.lrc, the name the delete step then looks up.
        MusicHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Night Drive remix");
        MusicHost.clickInDialog("OK");
        assertFalse(new File(dir, "Night Drive live.lrc").exists());
        // the delete ends in "Deleted"
        sheet(rows, "Night Drive remix.lrc", R.id.lyric_delete);
        MusicHost.clickInDialog("OK");
        String deleted = list.getString(R.string.delete_succeed);
        // The toast and the reloaded count both arrive asynchronously, so they are awaited
        // together. Afterwards only Night Drive.lrc remains in the matching list.
        MusicHost.await(() -> deleted.equals(ShadowToast.getTextOfLatestToast()) && list.adapter.getItemCount() == 1);
        assertFalse(new File(dir, "Night Drive remix.lrc").exists());
        assertEquals(deleted, ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.adapter.getItemCount());

        // "All lyrics", from the search-type drop-down (its rows whole words on one line, a finger high), lists each
        // lyric file that the device's scanner indexed once
        for (String name : new String[]{"Night Drive.lrc", "Other.lrc"}) {
            // Each path is passed to the media store's scan_file call. The remix file was deleted
            // before this point, so only these two files exist to be indexed.
            list.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", new File(dir, name).getPath(), null);
        }
        list.findViewById(R.id.main_info_spinner).performClick();
        MusicHost.settle();
        View popup = Shadows.shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        TextView matching = (TextView) MusicHost.find(popup, "Matching lyrics");
        MusicHost.assertTappable(matching, "Matching lyrics");
        // A line count of 1 shows the label does not wrap in the drop-down.
        assertEquals(1, matching.getLineCount());
        View all = MusicHost.find(popup, "All lyrics");
        MusicHost.assertTappable(all, "All lyrics");
        ListView choices = MusicHost.first(popup, ListView.class);
        // Position 1 is the All lyrics entry. The found row is passed as the view so the click
        // lands on the item just checked.
        choices.performItemClick(all, 1, 1);
        // Awaited with >= 2 and then asserted equal to 2, so a list that overshoots still fails
        // with a clear count.
        MusicHost.await(() -> list.adapter.getItemCount() >= 2);
        assertEquals(2, list.adapter.getItemCount());
        row(rows, "Other.lrc");
        // a search that finds nothing shows its text where the rows stood; the search controls keep their place
        int[] before = new int[2], after = new int[2];
        search.getLocationInWindow(before);
        search.setText("Nothing such");
        MusicHost.settle();
        assertTrue(list.findViewById(R.id.layout_list_empty).isShown());
        search.getLocationInWindow(after);
        assertArrayEquals(before, after);
        // Clearing the text brings back the full list, so row can find Night Drive.lrc below.
        search.setText("");
        MusicHost.settle();

        // choosing a row makes it the song's lyric
        row(rows, "Night Drive.lrc").itemView.performClick();
        MusicHost.settle();
        assertTrue(list.isFinishing());
        // The expected value is built from dir the same way the file was written, and it must
        // equal the stored lrc path exactly.
        assertEquals(new File(dir, "Night Drive.lrc").getPath(), song("/Night Drive.wav").getLrcPath());
    }
}
