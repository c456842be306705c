/*
 * Drives the folder menu on the home screen against a real directory tree. The steps are: build a
 * fresh tree of videos, register it as external storage, start the home screen on it, then rename
 * one folder, delete another with its files and hide a third. Each step is checked both on disk
 * and in the texts shown. Steps wait with VideoHost.await because the work completes after the
 * click returns. One directory and one activity are shared, so the steps must run in order: the
 * hide step acts on the folder the rename step created.
 */
package app.video.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.video.VideoHost;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

/** J20: a folder's menu on the home screen: rename moves its videos to the new folder, delete removes them, hide takes it off the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoFolderTaskTest {

    /** Opens the menu of the home screen's folder row and clicks the entry. */
    static void menu(Activity home, String folder, int entry) throws Exception {
        // The match found by VideoHost.find can be a child of the row, so the loop climbs parents
        // until a view holds the iv_more button; it relies on some ancestor having one.
        View row = VideoHost.find(home.getWindow().getDecorView(), folder);
        while (row.findViewById(R.id.iv_more) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_more).performClick();
        // The entry is matched by its text, so entry must be the string resource the menu shows.
        VideoHost.clickInDialog(home.getString(entry));
    }

    @Test
    public void renameDeleteAndHideFromTheFolderMenu() throws Exception {
        // Clips and Clips2 share a prefix, so renaming Clips can be checked not to touch Clips2.
        File dir = VideoFileTaskTest.fresh("v-folders", "Movies/Birthday.mp4", "Movies/Holiday.mp4", "Clips/Sea.mp4", "Clips2/Wave.mp4");
        // Registering dir as an external directory makes it the storage the app scans for videos.
        ShadowEnvironment.addExternalDir(dir.getPath());
        Activity home = VideoHost.start(dir);
        menu(home, "Clips", R.string.rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.create_folder_et)).setText("Shore");
        VideoHost.clickInDialog(home.getString(R.string.ok));
        // as on a device (no legacy storage from Android 11 on), a folder's move asks for all-files access, which the user turns on
        VideoHost.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        VideoHost.allowAllFiles(VideoHost.next(home));
        // The move is done once Shore holds one video, Sea.mp4.
        VideoHost.await(() -> VideoFileTaskTest.library(new File(dir, "Shore")).size() == 1);
        assertTrue(new File(dir, "Shore/Sea.mp4").exists());
        assertFalse(new File(dir, "Clips/Sea.mp4").exists());
        assertEquals(List.of("Sea.mp4"), VideoFileTaskTest.library(new File(dir, "Shore")));
        // a folder whose name only starts the same stays as it was
        assertEquals(List.of("Wave.mp4"), VideoFileTaskTest.library(new File(dir, "Clips2")));
        // The home list refreshes after the move; until it does, Clips is still shown.
        VideoHost.await(() -> VideoHost.shows(home.getWindow().getDecorView(), "Shore"));
        assertFalse(VideoHost.texts(home.getWindow().getDecorView()).contains("Clips"));

        // delete, with "delete the files too" ticked
        menu(home, "Movies", R.string.video_delete);
        // The delete confirmation is a DialogFragment rather than a plain Dialog, so it is taken
        // from the fragment manager; the loop keeps the last DialogFragment found, and confirm
        // stays null if there is none.
        DialogFragment confirm = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            confirm = f instanceof DialogFragment ? (DialogFragment) f : confirm;
        }
        // Ticks "delete the files too" before confirming with OK.
        confirm.getView().findViewById(R.id.dialog_commen_delete_select).performClick();
        confirm.getView().findViewById(R.id.dialog_button_ok).performClick();
        // Movies is empty once both videos are gone from disk.
        VideoHost.await(() -> VideoFileTaskTest.library(new File(dir, "Movies")).isEmpty());
        assertEquals(List.of(), VideoFileTaskTest.library(new File(dir, "Movies")));
        assertFalse(new File(dir, "Movies/Birthday.mp4").exists() || new File(dir, "Movies/Holiday.mp4").exists());
        VideoHost.await(() -> !VideoHost.shows(home.getWindow().getDecorView(), "Movies"));
        // The failure message carries every text shown, to see what was still on screen.
        assertTrue(VideoHost.texts(home.getWindow().getDecorView()).toString(),
                !VideoHost.texts(home.getWindow().getDecorView()).contains("Movies"));

        // hide from the list: the folder leaves the home screen, its file stays
        menu(home, "Shore", R.string.hide_from_list);
        // The first OK confirms the hide; a second dialog reports success, and its own OK closes
        // it.
        VideoHost.clickInDialog(home.getString(R.string.ok));
        assertTrue(VideoHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.hide_video_list_success)));
        VideoHost.clickInDialog(home.getString(R.string.ok));
        VideoHost.await(() -> !VideoHost.shows(home.getWindow().getDecorView(), "Shore"));
        assertFalse(VideoHost.shows(home.getWindow().getDecorView(), "Shore"));
        // Hiding only changes the list: Sea.mp4 is still on disk.
        assertTrue(new File(dir, "Shore/Sea.mp4").exists());
    }
}
