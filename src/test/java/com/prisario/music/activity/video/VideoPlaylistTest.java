/*
 * Drives the video playlists screen under Robolectric and checks each step twice: against the
 * media database through MediaDb, and against what the screens show. names reads one playlist's
 * file names and lists reads every playlist's name, both in the order the database returns them,
 * so order checks can be made on them. playlists opens the screen from a home screen built over
 * two videos in one folder; rowMenu and dialog reach a row's menu entries and the dialog fragment
 * shown last. The first test makes a list, fills it from a folder, opens it and removes a video;
 * the second reorders, backs up, deletes, restores, renames and drops empty lists.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.MediaDb;
import app.video.VideoHost;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import video.player.hd.videoplayer.R;

/** J19: video playlists from the playlists screen: made, filled from a folder, opened, reordered, backed up, restored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoPlaylistTest {

    /**
     * Each item's path is cut to its file name with File.getName, so a path ending in
     * Movies/Holiday.mp4 gives "Holiday.mp4"; the restore check compares these lists element by
     * element, so their order counts as much as their contents.
     */
    static List<String> names(String list) {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(1, MediaDb.findMediaSet(list, 1), false)) {
            out.add(new File(((MediaItem) item).getPath()).getName());
        }
        return out;
    }

    /**
     * Positions in this list are compared with adapter positions in the reorder check, and its
     * size with the adapter's item count, so it must list the same sets, in the same order, as the
     * screen.
     */
    static List<String> lists() {
        List<String> out = new ArrayList<>();
        for (Object set : MediaDb.queryMediaSets(1, -16, false)) {
            out.add(((MediaSet) set).getName());
        }
        return out;
    }

    /** The playlists screen from the home screen (one folder for the tests here: the app keeps its library for the process). */
    static VideoPlayListActivity playlists() throws Exception {
        // Two videos in one folder give the picker a folder with exactly two entries, which is why
        // the filled list is expected to hold 2.
        Activity home = VideoHost.start(VideoHost.videos("v-playlist", false, "Movies/Holiday.mp4", "Movies/Birthday.mp4"));
        home.findViewById(R.id.menu_playlist).performClick();
        return VideoHost.next(home);
    }

    @Test
    public void newPlaylistFilledFromAFolderThenOpened() throws Exception {
        VideoPlayListActivity lists = playlists();
        // the title bar's gift entry shows its word on its square and takes a finger
        VideoHost.assertTappable(lists.findViewById(R.id.menu_appwall), lists.getString(R.string.appwall_gifts));
        // the count row takes a tap to make a list; each list's row shows its menu button
        String count = ((TextView) lists.findViewById(R.id.tv_add_playlist)).getText().toString();
        // Only the prefix is checked, the player_playlist1 word and " (", so the test holds
        // whatever count follows it.
        assertTrue(count, count.startsWith(lists.getString(R.string.player_playlist1) + " ("));
        VideoHost.assertTappable(lists.findViewById(R.id.layout_add_playlist), count);
        VideoHost.assertTappable(lists.findViewById(R.id.iv_add_playlist), null);
        VideoHost.assertTappable(((RecyclerView) lists.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.music_item_menu), null);
        lists.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(lists.getString(R.string.new_list));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        VideoHost.settle();
        // The OK button is pressed with nothing typed, so the test expects the name the dialog
        // keeps by default: the new_list word, a space and 1.
        String name = lists.getString(R.string.new_list) + " 1";
        assertTrue(MediaDb.hasMediaSet(name, 1));

        // the picker: the folder, all its videos, done
        ActivityAddVideoToPlayList picker = VideoHost.next(lists);
        VideoHost.click(picker, "Movies");
        // a video's row shows its name and tick box, big enough to tap; a tap on the row ticks it, another unticks it
        View row = VideoHost.find(picker.getWindow().getDecorView(), "Holiday");
        // Climbs from the "Holiday" label to the row whose id is fl_root, so the size checks below
        // apply to the whole row rather than to its text.
        while (row.getId() != R.id.fl_root) {
            row = (View) row.getParent();
        }
        VideoHost.assertTappable(row, "Holiday");
        VideoHost.assertTappable(row.findViewById(R.id.video_item_menu), null);
        // Two taps in a row must toggle: the first sets the selected state of the video_item_menu
        // view, the second clears it, leaving nothing ticked before Select all.
        VideoHost.click(picker, "Holiday");
        assertTrue(row.findViewById(R.id.video_item_menu).isSelected());
        VideoHost.click(picker, "Holiday");
        assertFalse(row.findViewById(R.id.video_item_menu).isSelected());
        VideoHost.assertTappable(picker.findViewById(R.id.layout_select), picker.getString(R.string.select_media_select_all));
        VideoHost.assertTappable(picker.findViewById(R.id.select_media_done), picker.getString(R.string.video_edit_add));
        VideoHost.assertTappable(picker.findViewById(R.id.select_media_sort), picker.getString(R.string.sort_by));
        // the tabs lie on the title bar's ground, where the tab not chosen reads
        View tabs = picker.findViewById(R.id.tab_layout);
        TextView other = (TextView) VideoHost.find(tabs, picker.getString(R.string.hide_title_video));
        VideoHost.assertTappable((View) other.getParent(), picker.getString(R.string.hide_title_video));
        // Both backgrounds must be ColorDrawables, or the casts fail the test; equal colours mean
        // the tabs sit on the title bar's colour.
        assertEquals(((ColorDrawable) picker.findViewById(R.id.toolbar).getBackground()).getColor(), ((ColorDrawable) tabs.getBackground()).getColor());
        assertTrue(reads(other, tabs));
        // Select all, then done: the database is read only once the picker is finishing, so both
        // videos are expected in the new list.
        picker.findViewById(R.id.layout_select).performClick();
        picker.findViewById(R.id.select_media_done).performClick();
        VideoHost.await(() -> picker.isFinishing());
        assertEquals(2, names(name).size());
        // The expected row text is the count, two spaces, then the des_videos_count word.
        VideoHost.await(() -> VideoHost.shows(lists.getWindow().getDecorView(), "2  " + lists.getString(R.string.des_videos_count)));

        // the list opens with its videos
        VideoHost.click(lists, name);
        VideoPlayListSeconderyActivity opened = VideoHost.next(lists);
        List<String> texts = VideoHost.texts(opened.getWindow().getDecorView());
        // startsWith lets a row's text carry more after the name, so "Holiday.mp4" matches as well
        // as "Holiday".
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Holiday")) && texts.stream().anyMatch(t -> t.startsWith("Birthday")));

        // its menu's Select: one video picked and taken out of the list
        opened.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(opened.getString(R.string.main_menu_select));
        VideoPlayListSeconderyEditActivity edit = VideoHost.next(opened);
        // its title counts the picked videos; Favourite is an action under the list, not in the title's place
        View favourite = edit.findViewById(R.id.favorite);
        VideoHost.assertTappable(favourite, edit.getString(R.string.add_to_favourite_2));
        // Favourite's top must not be above the bottom of the fragment container, which puts it
        // below the list rather than in the title's place.
        assertTrue(favourite.getTop() >= edit.findViewById(R.id.main_fragment_container).getBottom());
        // select all, add, delete, hide and share: a row of controls with their words, across the screen's width
        VideoHost.assertTappable(edit.findViewById(R.id.select_media_done), edit.getString(R.string.video_edit_all));
        // Each pair is a view id and the string id of the word that control must show, walked by
        // the loop below.
        int[][] actions = {{R.id.add, R.string.video_edit_add}, {R.id.delete, R.string.video_edit_delete},
                {R.id.hide, R.string.video_edit_hide}, {R.id.share, R.string.video_edit_share}};
        int[] at = new int[2];
        for (int[] action : actions) {
            View control = edit.findViewById(action[0]);
            VideoHost.assertTappable(control, edit.getString(action[1]));
            control.getLocationOnScreen(at);
            // The control's right edge, its screen x plus its width, must stay within the decor
            // view's width, so no control spills off the screen.
            assertTrue(at[0] + control.getWidth() <= edit.getWindow().getDecorView().getWidth());
            // the row lies on the title bar's ground, where its white words read
            assertTrue(reads((TextView) control, (View) control.getParent()));
        }
        VideoEditTest.pick(edit, "Birthday");
        // the chosen row's tick shows
        View tick = VideoHost.find(edit.findViewById(R.id.recyclerview), "Birthday");
        // Climbs from the "Birthday" label to the first ancestor that holds an
        // image_video_selector view, which is the row with the tick.
        while (tick.findViewById(R.id.image_video_selector) == null) {
            tick = (View) tick.getParent();
        }
        VideoHost.assertTappable(tick.findViewById(R.id.image_video_selector), null);
        assertTrue(tick.findViewById(R.id.image_video_selector).isSelected());
        edit.findViewById(R.id.delete).performClick();
        // Deleting from this screen takes the video out of the list only; the wait ends when one
        // entry is left and that entry must be Holiday.mp4.
        VideoHost.await(() -> names(name).size() == 1);
        assertEquals(List.of("Holiday.mp4"), names(name));
    }

    /** Whether the text reads on the ground's colour (contrast at least 4.5). */
    static boolean reads(TextView text, View ground) {
        // The ground must carry a ColorDrawable, or the cast fails the check.
        int back = ((ColorDrawable) ground.getBackground()).getColor();
        // compositeColors lays a possibly translucent text colour over the ground, because
        // calculateContrast needs an opaque foreground; white text on 0xFF777777 gives about 4.48
        // and fails, white on black gives 21.
        return ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), back), back) >= 4.5;
    }

    /** Clicks the entry of a list row's menu. */
    static void rowMenu(VideoPlayListActivity lists, String name, int entry) throws Exception {
        // Climbs from the label to the view whose parent is the RecyclerView, the row itself,
        // since the menu button is a sibling of the label inside it.
        View row = VideoHost.find(lists.findViewById(R.id.recyclerview), name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.music_item_menu).performClick();
        // The entry is picked by its string, so the caller passes a string id such as list_rename.
        VideoHost.clickInDialog(lists.getString(entry));
    }

    static DialogFragment dialog(VideoPlayListActivity lists) {
        DialogFragment dialog = null;
        // Keeps the last DialogFragment found among the screen's fragments, which is taken as the
        // one shown last; returns null when none is shown.
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        return dialog;
    }

    @Test
    public void reorderBackUpRestoreRenameAndDeleteEmpty() throws Exception {
        VideoPlayListActivity lists = playlists();
        // two lists made before: Trip with both videos, and an empty one
        MediaDb.addItemsToSet(MediaDb.findMediaSet("Trip", 1).getId(), MediaDb.queryMediaItems(1, new MediaSet(-1), true));
        MediaDb.findMediaSet("Empty", 1);
        // The change is announced so the screen reloads; the wait below holds until the adapter
        // counts as many rows as the database has lists, so positions read next match the
        // adapter's.
        AudioController.getInstance().notifyMusicListChanged();
        RecyclerView rows = lists.findViewById(R.id.recyclerview);
        VideoHost.await(() -> rows.getAdapter().getItemCount() == lists().size());
        List<String> before = lists();
        int trip = before.indexOf("Trip"), empty = before.indexOf("Empty");
        // a drag of Trip onto Empty's place
        ((ItemMoveListener) rows.getAdapter()).onItemMove(trip, empty);
        VideoHost.await(() -> lists().indexOf("Trip") == empty);
        assertEquals(trip, lists().indexOf("Empty"));
        // Trip's contents are kept before the backup and must not be empty, so the comparison
        // after the restore proves the videos came back, not just the name.
        List<String> trips = names("Trip");
        assertFalse(trips.isEmpty());

        // back up, delete Trip from its menu, restore it from the backup
        lists.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(lists.getString(R.string.list_backup));
        // The toast may come after background work, so the test waits for it before asserting.
        VideoHost.await(() -> ShadowToast.showedToast(lists.getString(R.string.list_backup_succeed)));
        assertTrue(ShadowToast.showedToast(lists.getString(R.string.list_backup_succeed)));
        rowMenu(lists, "Trip", R.string.equize_edit_delete);
        // The delete is confirmed in the dialog fragment the row menu opened.
        dialog(lists).getView().findViewById(R.id.dialog_button_ok).performClick();
        VideoHost.await(() -> !lists().contains("Trip"));
        assertFalse(lists().contains("Trip"));
        lists.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(lists.getString(R.string.list_recovery));
        ((ListView) dialog(lists).getView().findViewById(R.id.music_add_listview)).performItemClick(null, 0, 0);
        VideoHost.await(() -> lists().contains("Trip"));
        // The restored list must hold the same file names, in the same order, as before the
        // delete.
        assertEquals(trips, names("Trip"));
        // the list reloads after the restore
        VideoHost.await(() -> VideoHost.shows(rows, "Trip"));
        rowMenu(lists, "Trip", R.string.list_rename);
        // The rename dialog's text field is looked up in the last dialog fragment shown.
        EditText rename = dialog(lists).getView().findViewById(R.id.new_playlist_edittext);
        rename.setText("Road");
        dialog(lists).getView().findViewById(R.id.dialog_button_ok).performClick();
        VideoHost.await(() -> lists().contains("Road"));
        assertFalse(lists().contains("Trip"));

        // delete empty lists: Empty goes, Road stays
        lists.findViewById(R.id.menu_more).performClick();
        // Only lists without items go: Road holds the restored videos, so it stays.
        VideoHost.clickInDialog(lists.getString(R.string.list_delete_empty));
        VideoHost.await(() -> !lists().contains("Empty"));
        assertFalse(lists().contains("Empty"));
        assertTrue(lists().contains("Road"));
        // The database check alone is not enough; the row must also leave the screen while Road's
        // row stays.
        VideoHost.await(() -> !VideoHost.shows(rows, "Empty"));
        assertTrue(VideoHost.shows(rows, "Road"));
    }
}
