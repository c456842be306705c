/*
 * Opens song 1 from another app, pauses it, and reaches the album page, where tapping Morning Song
 * starts the album playing in the AudioController singleton. The queued titles are captured once
 * and serve as the reference for the full player's queue page, the mini player's queue sheet, and
 * the playlist the sheet saves to. The sheet's save button starts a picker activity, which the
 * test builds itself from the started intent. The sheet's clear button asks through a confirm
 * dialog, after which playback must stop and the queue be empty.
 */
package app.media.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.ActivityAddToPlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaDb;
import app.music.list.MusicHost;
import app.music.list.QueueFragment;
import video.player.hd.videoplayer.R;

/** J4: tapping a song of the album page plays the album; its mini player's queue sheet saves the queue to a playlist and clears it after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueDialogTest {

    /**
     * Returns the first fragment of the type. If none is found, it fails with the list of shown
     * fragments so the missing screen is visible in the report.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown: " + fragments);
    }

    /**
     * Items arrive untyped, and each is cast to MediaItem.
     */
    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            titles.add(((MediaItem) item).getTitle());
        }
        return titles;
    }

    @Test
    public void queueSheetSavesToAPlaylistAndClears() throws Exception {
        // another app opens a song with this one; the mini player pauses it, its row opens the full player,
        // whose song menu opens the album page
        Activity opened = MusicHost.open(1);
        MusicHost.pause(opened);
        FragmentActivity activity = MusicHost.album(MusicHost.player(opened));
        AudioController player = AudioController.getInstance();
        // the user taps a song in the album's list
        View row = MusicHost.find(activity.getWindow().getDecorView(), "Morning Song");
        // The text view itself has no listener, so the loop climbs to the nearest ancestor that
        // has one, the list row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Playback does not start at once, so this polls up to 50 settles.
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            MusicHost.settle();
        }
        assertTrue(player.isPlaying());
        assertEquals("Morning Song", player.getCurrentItem().getTitle());
        List<String> queued = titles(player.getQueue(false));
        // Two entries, the album's songs; their titles are reused for the row counts and the
        // playlist check below.
        assertEquals(2, queued.size());

        // the mini player opens the full player, whose queue button opens the queue page: each row's Move and More take a finger
        View mini = MusicHost.find(activity.findViewById(R.id.main_control_container), "Morning Song");
        // Climbs to the clickable container of the mini player's row.
        while (!mini.isClickable()) {
            mini = (View) mini.getParent();
        }
        mini.performClick();
        MusicHost.settle();
        FragmentActivity full = MusicHost.next(activity);
        full.findViewById(R.id.control_play_queue).performClick();
        MusicHost.settle();
        RecyclerView page = find(full.getSupportFragmentManager().getFragments(), QueueFragment.class).getView().findViewById(R.id.recyclerview);
        // Each queued song has a laid-out child in the page's list.
        assertEquals(queued.size(), page.getChildCount());
        for (int i = 0; i < page.getChildCount(); i++) {
            MusicHost.assertTappable(page.getChildAt(i).findViewById(R.id.music_item_drag), "Move");
            MusicHost.assertTappable(page.getChildAt(i).findViewById(R.id.music_item_menu), "More");
        }
        // the row not playing ("Evening Song") shows its duration, in white on the page's dark ground
        View evening = MusicHost.find(page, "Evening Song");
        android.widget.TextView duration = ((View) evening.getParent()).findViewById(R.id.music_item_duration);
        assertTrue(duration.isShown());
        assertEquals("01:02", duration.getText().toString());
        // 0xFFFFFFFF is opaque white in ARGB.
        assertEquals(0xFFFFFFFF, duration.getCurrentTextColor());

        // the mini player's list button opens the queue sheet; its save button opens the playlist picker
        activity.findViewById(R.id.main_list).performClick();
        MusicHost.settle();
        Fragment control = activity.getSupportFragmentManager().findFragmentById(R.id.main_control_container);
        // The sheet is a child of the fragment in main_control_container, not of the activity's
        // own fragment manager.
        PlayQueueDialog sheet = find(control.getChildFragmentManager().getFragments(), PlayQueueDialog.class);
        // every row of the queue is laid out in the sheet, each with a remove button a finger can take
        RecyclerView rows = sheet.getView().findViewById(R.id.current_list_listview);
        assertEquals(queued.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            MusicHost.assertTappable(rows.getChildAt(i).findViewById(R.id.current_list_remove), "Remove");
            MusicHost.assertTappable(rows.getChildAt(i).findViewById(R.id.current_list_drag), "Move");
        }
        MusicHost.assertTappable(sheet.getView().findViewById(R.id.current_list_save), "Save");
        MusicHost.assertTappable(sheet.getView().findViewById(R.id.current_list_delete), "Clear");
        MusicHost.assertTappable(sheet.getView().findViewById(R.id.current_list_close), "Close");
        sheet.getView().findViewById(R.id.current_list_save).performClick();
        // Save starts an activity rather than showing a dialog. Under Robolectric the started
        // intent is only recorded, so the picker is built from it below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddToPlayList.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ActivityAddToPlayList.class, next).setup().get();
        MusicHost.settle();
        // The first stored set is read here, and its items are compared once the picker's first
        // row has been tapped.
        MediaSet playlist = (MediaSet) MediaDb.queryMediaSets(0, 2, true).get(0);
        ((RecyclerView) picker.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        MusicHost.settle();
        List<String> saved = titles(MediaDb.queryMediaItems(0, playlist, false));
        // containsAll ignores order and any songs the playlist already held.
        assertTrue(saved + " " + queued, saved.containsAll(queued));

        // clear asks first; OK empties the queue and stops
        sheet.getView().findViewById(R.id.current_list_delete).performClick();
        MusicHost.settle();
        // The confirm dialog belongs to the sheet's child fragment manager.
        DeleteConfirmDialog confirm = find(sheet.getChildFragmentManager().getFragments(), DeleteConfirmDialog.class);
        confirm.getView().findViewById(R.id.dialog_button_ok).performClick();
        // Polls while playback is still running.
        for (int i = 0; i < 50 && player.isPlaying(); i++) {
            MusicHost.settle();
        }
        assertEquals(0, player.getQueue(false).size());
        assertTrue(!player.isPlaying());
        String title = ((android.widget.TextView) sheet.getView().findViewById(R.id.current_list_title)).getText().toString();
        // The title's counter reads (0/0) once the queue is empty.
        assertTrue(title, title.endsWith("(0/0)"));
    }
}
