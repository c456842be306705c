/*
 * Drives the video and folder multi-select editors end to end under Robolectric. Each test builds
 * the same folders from files(), opens a folder screen or the home screen, and long-presses a row
 * to reach an editor. It then ticks rows with pick or VideoHost.click, runs a menu action, and
 * checks both the screen and the library or the files on disk. The helpers dialog and pick read
 * views as they stand, so each is called only after a click or VideoHost.settle has let the screen
 * update.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.MediaDb;
import app.video.VideoHost;
import app.video.folder.VideoFileTaskTest;
import host.AppStart;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

/** J20: the multi-select editors opened by a long press on a video (details, add to a list, delete) and on a folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoEditTest {

    /**
     * Walks every fragment the activity's manager holds and keeps the last DialogFragment it
     * meets, so with several attached the one added latest is returned; with none it returns null.
     */
    static DialogFragment dialog(androidx.fragment.app.FragmentActivity activity) {
        DialogFragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        return dialog;
    }

    /** Clicks the editor's row holding the name. */
    static void pick(android.app.Activity edit, String name) throws Exception {
        // Only rows currently laid out as children are searched, so a row scrolled out of view is
        // not found. A row matches when any of its texts starts with the name, so "Birthday" finds
        // the row reading "Birthday.mp4".
        RecyclerView list = edit.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (VideoHost.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(name))) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // On a miss the failure lists every text in the list, which shows what the editor did
        // offer.
        throw new AssertionError(name + " not in " + VideoHost.texts(list));
    }

    /** One set of folders for the tests here: the app keeps its library for the whole process. */
    static File files() throws Exception {
        // Three videos under Movies and one under Clips; the folder editor's counts out of 2 come
        // from these two folders.
        return VideoFileTaskTest.fresh("v-edit", "Movies/Birthday.mp4", "Movies/Holiday.mp4", "Movies/Beach.mp4", "Clips/Sea.mp4");
    }

    @Test
    public void selectSeveralThenDetailsAddToListAndDelete() throws Exception {
        File dir = files();
        FolderVideoActivity folder = VideoFileTaskTest.open(dir, "Movies");
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        list.getChildAt(1).performLongClick();
        // VideoHost.next returns the editor that the long press asked for, built from the folder
        // screen's started intent.
        VideoEditActivity edit = VideoHost.next(folder);
        pick(edit, "Birthday");
        pick(edit, "Beach");
        assertTrue(VideoHost.shows(edit.getWindow().getDecorView(), edit.getString(R.string.select_medias, 2)));
        // each row shows its tick box in place of its menu, ticked when chosen
        RecyclerView rows = edit.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View selector = rows.getChildAt(i).findViewById(R.id.image_video_selector);
            // Rows lacking a selector or a name view are skipped, so only video rows are checked;
            // Holiday, the one not picked, must be the only unticked one.
            if (selector != null && rows.getChildAt(i).findViewById(R.id.tv_video_name) != null) {
                VideoHost.assertTappable(selector, null);
                String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_video_name)).getText().toString();
                assertEquals(name, !name.startsWith("Holiday"), selector.isSelected());
                assertFalse(rows.getChildAt(i).findViewById(R.id.image_more).isShown());
            }
        }

        // details of the two: count and total size (150 KB + 152 KB)
        edit.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(edit.getString(R.string.video_info));
        List<String> texts = VideoHost.texts(dialog(edit).getView());
        assertTrue(texts.toString(), texts.contains(edit.getString(R.string.video_list_videos_count, "2")));
        // The size text takes the rounded total and the byte count: 150 + 152 = 302 KB, and 302 ×
        // 1024 = 309248.
        assertTrue(texts.toString(), texts.contains(edit.getString(R.string.videos_details_size, "302KB", "309248")));
        // The details dialog is confirmed and settled before the menu is opened again for the next
        // action.
        dialog(edit).getView().findViewById(R.id.video_info_confirm).performClick();
        VideoHost.settle();

        // add to a list: the playlists screen, then the list's row
        MediaDb.findMediaSet("Picks", 1);
        edit.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(edit.getString(R.string.add_to_list));
        VideoPlayListActivity lists = VideoHost.next(edit);
        // opened to take the videos, the playlists screen offers a new list, with its word
        VideoHost.assertTappable(lists.findViewById(R.id.layout_create_new_playlist), lists.getString(R.string.new_list));
        VideoHost.click(lists, "Picks");
        // Both picked videos must be in the list, in this order.
        assertEquals(List.of("Birthday.mp4", "Beach.mp4"), VideoPlaylistTest.names("Picks"));
        // Adding to the list finishes the playlists screen, which hands control back to the
        // editor.
        assertTrue(lists.isFinishing());

        // delete the two, files too (the lists' change reloaded the editor, which starts a new selection)
        pick(edit, "Birthday");
        pick(edit, "Beach");
        edit.findViewById(R.id.menu_delete).performClick();
        VideoHost.settle();
        // The dialog's select box is ticked before OK so the delete reaches the files as well as
        // the library.
        dialog(edit).getView().findViewById(R.id.dialog_commen_delete_select).performClick();
        dialog(edit).getView().findViewById(R.id.dialog_button_ok).performClick();
        // The delete completes after the click returns, so the library is polled until Movies
        // lists one video.
        VideoHost.await(() -> VideoFileTaskTest.library(new File(dir, "Movies")).size() == 1);
        assertEquals(List.of("Holiday.mp4"), VideoFileTaskTest.library(new File(dir, "Movies")));
        assertFalse(new File(dir, "Movies/Birthday.mp4").exists() || new File(dir, "Movies/Beach.mp4").exists());
    }

    @Test
    @Config(shadows = AppStart.Relaunch.class)
    public void editorTurnedStillActsOnTheSelection() throws Exception {
        FolderVideoActivity folder = VideoFileTaskTest.open(files(), "Movies");
        ((RecyclerView) folder.findViewById(R.id.recyclerview)).getChildAt(1).performLongClick();
        // The editor is built by hand from the intent the long press started so that it can be
        // recreated like a device turn; the Relaunch shadow applies to this test only.
        ActivityController<VideoEditActivity> turned = Robolectric.buildActivity(VideoEditActivity.class,
                Shadows.shadowOf(folder).getNextStartedActivity()).setup();
        turned.get().recreate();
        VideoHost.settle();
        // The activity is read from the controller again after the recreate and settle, so the
        // pick and the details act on the rebuilt editor.
        VideoEditActivity edit = turned.get();
        pick(edit, "Holiday");
        edit.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(edit.getString(R.string.video_info));
        // The details must name Holiday, proving the selection made after the turn reaches the
        // details dialog.
        assertTrue(VideoHost.texts(dialog(edit).getView()).contains("Holiday"));
    }

    @Test
    public void folderEditorRemovesAFolderFromTheLibrary() throws Exception {
        File dir = files();
        // Environment.isExternalStorageLegacy() reports true for the rest of this test.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Activity home = VideoHost.start(dir);
        View row = VideoHost.find(home.getWindow().getDecorView(), "Clips");
        // find returns the text view; its ancestors are climbed until the long-clickable row is
        // reached.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        VideoFolderEditActivity edit = VideoHost.next(home);
        VideoHost.click(edit, "Clips");
        // the folder's row shows its tick box, ticked
        View tick = VideoHost.find(edit.getWindow().getDecorView(), "Clips");
        // The tick box belongs to the row, so ancestors of the name's view are climbed until one
        // holds iv_select.
        while (tick.findViewById(R.id.iv_select) == null) {
            tick = (View) tick.getParent();
        }
        VideoHost.assertTappable(tick.findViewById(R.id.iv_select), null);
        assertTrue(tick.findViewById(R.id.iv_select).isSelected());
        // The counter reads selected over total: Clips ticked out of the two folders gives "1 /
        // 2".
        assertTrue(VideoHost.texts(edit.getWindow().getDecorView()).toString(), VideoHost.shows(edit.getWindow().getDecorView(), "1 / 2"));
        // hide, delete and select all show their words on the title bar; select all shows when all are chosen
        int[][] actions = {{R.id.iv_title_hide, R.string.video_edit_hide}, {R.id.iv_title_delete, R.string.video_edit_delete},
                {R.id.iv_title_select, R.string.video_edit_all}};
        for (int[] action : actions) {
            VideoHost.assertTappable(edit.findViewById(action[0]), edit.getString(action[1]));
        }
        View all = edit.findViewById(R.id.iv_title_select);
        assertFalse(all.isSelected());
        // Select all ticks both folders ("2 / 2"); a second click clears every tick ("0 / 2"), so
        // Clips is ticked again before the delete.
        all.performClick();
        VideoHost.settle();
        assertTrue(all.isSelected() && VideoHost.shows(edit.getWindow().getDecorView(), "2 / 2"));
        all.performClick();
        VideoHost.settle();
        assertFalse(all.isSelected());
        assertTrue(VideoHost.shows(edit.getWindow().getDecorView(), "0 / 2"));
        VideoHost.click(edit, "Clips");
        edit.findViewById(R.id.iv_title_delete).performClick();
        VideoHost.clickInDialog(edit.getString(R.string.ok));
        // Removal from the library completes after the dialog closes, so it is polled until Clips
        // lists nothing.
        VideoHost.await(() -> VideoFileTaskTest.library(new File(dir, "Clips")).isEmpty());
        assertEquals(List.of(), VideoFileTaskTest.library(new File(dir, "Clips")));
        // The folder leaves the library while its file stays on disk.
        assertTrue(new File(dir, "Clips/Sea.mp4").exists());
        // The home screen updates on its own, so it too is polled until Clips is no longer shown.
        VideoHost.await(() -> !VideoHost.shows(home.getWindow().getDecorView(), "Clips"));
        assertFalse(VideoHost.shows(home.getWindow().getDecorView(), "Clips"));
    }
}
