/*
 * Drives ActivityEdit under Robolectric from the host's opened song: rows are found by their text
 * and tapped to pick songs, the bottom buttons act on the pick, and MediaDb is read back to check
 * set 1 and set -1. The first test is one chain whose steps rely on the state the last one left:
 * the favourite added, the rows picked, and the paused song that names the album. It then starts a
 * favourites editor directly and finally deletes from the album's batch editor. The second test
 * taps before the first load has returned.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.menu.DeleteConfirmDialog;
import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J6: songs selected in ActivityEdit, started from an opened song's album page, are added to the favourites, shared, removed from the favourites, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) throws Exception {
        // Starts from the view showing the text and climbs parents until it reaches the one whose
        // parent is a RecyclerView, so clicks land on the whole row; the text must sit inside a
        // RecyclerView row.
        View row = MusicHost.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Titles of set 1 as MediaDb returns them, the list the test treats as the favourites; it is
     * read again on each call, so it shows the latest writes.
     */
    private static List<String> favourites() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(1), false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out;
    }

    @Test
    public void favouriteShareRemoveFromFavouritesAndBatchDelete() throws Exception {
        // the opened song's album page (Blue Album: Evening Song, Morning Song), the song paused there
        Activity home = MusicHost.open(0);
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the host lets the app at its files
        MusicHost.pause(home);
        FragmentActivity album = MusicHost.album(MusicHost.player(home));
        // a long press on a song row opens the edit screen of its set
        row(album, "Evening Song").performLongClick();
        ActivityEdit edit = MusicHost.next(album);
        row(edit, "Evening Song").performClick();
        // the tapped row shows its tick, the other row an empty box; both boxes and "All" take a finger
        ImageView ticked = row(edit, "Evening Song").findViewById(R.id.music_item_checkbox);
        ImageView empty = row(edit, "Morning Song").findViewById(R.id.music_item_checkbox);
        assertTrue(ticked.isSelected() && !empty.isSelected());
        // The selected flag could change with no visible difference, so the current drawables of
        // the two boxes must also differ in their constant state.
        assertNotSame(empty.getDrawable().getCurrent().getConstantState(), ticked.getDrawable().getCurrent().getConstantState());
        MusicHost.assertTappable(ticked, null);
        MusicHost.assertTappable(empty, null);
        MusicHost.assertTappable(edit.findViewById(R.id.main_info_selectall), "All");
        edit.findViewById(R.id.down_item_4).performClick();
        // Polls for at most 50 settles until the write lands, so a write that never comes fails at
        // the assertion instead of hanging; one more settle then runs what was queued behind it
        // before the list and the toast are checked.
        for (int i = 0; i < 50 && favourites().isEmpty(); i++) {
            MusicHost.settle();
        }
        MusicHost.settle();
        assertEquals(List.of("Evening Song"), favourites());
        assertEquals(edit.getString(R.string.set_fav_tips), ShadowToast.getTextOfLatestToast());

        // two songs shared at once go out in one chooser
        row(edit, "Morning Song").performClick();
        row(edit, "Evening Song").performClick();
        edit.findViewById(R.id.down_item_5).performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the real send intent, which
        // is unwrapped to check its action and its streams.
        Intent share = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // in the favourites' edit screen the second button removes the song from the list only
        // (no screen opens the favourites' list, whose long press or menu would start it: the test starts it)
        Intent intent = new Intent(album, ActivityEdit.class).putExtra("set", MediaDb.resolveMediaSet(new MediaSet(1)));
        ActivityEdit favs = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        MusicHost.settle();
        // Adding to the favourites is turned off in the favourites' own editor, and the second
        // button, which deletes in the album's batch editor below, only takes songs out of this
        // list here.
        assertFalse(favs.findViewById(R.id.down_item_4).isEnabled());
        favs.findViewById(R.id.main_info_selectall).performClick();
        favs.findViewById(R.id.down_item_2).performClick();
        MusicHost.settle();
        assertTrue(favourites().isEmpty());
        assertEquals(3, MediaDb.queryMediaItems(0, new MediaSet(-1), false).size());

        // batch delete: the album page's menu starts the batch editor on the album's songs
        File song = new File(AudioController.getInstance().getCurrentItem().getPath());
        album.findViewById(R.id.menu_more).performClick();
        MusicHost.clickInDialog(album.getString(R.string.batch_edit));
        ActivityEdit batch = MusicHost.next(album);
        batch.findViewById(R.id.main_info_selectall).performClick();
        batch.findViewById(R.id.down_item_2).performClick();
        MusicHost.settle();
        DeleteConfirmDialog dialog = null;
        // Scans every fragment for the confirmation dialog; if there were several, the last one
        // found would be used.
        for (Fragment f : batch.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeleteConfirmDialog) {
                dialog = (DeleteConfirmDialog) f;
            }
        }
        View view = dialog.getView();
        view.findViewById(R.id.dialog_commen_delete_select).performClick();
        view.findViewById(R.id.dialog_button_ok).performClick();
        // Waits until the file is gone and set -1 is down from 3 to 1, the album's two songs
        // removed, for at most 50 settles.
        for (int i = 0; i < 50 && (song.exists() || MediaDb.queryMediaItems(0, new MediaSet(-1), false).size() > 1); i++) {
            MusicHost.settle();
        }
        assertFalse(song.exists());
        assertEquals(1, MediaDb.queryMediaItems(0, new MediaSet(-1), false).size());
    }

    @Test
    public void selectAllTappedBeforeTheSongsLoad() throws Exception {
        Activity home = MusicHost.open(0);
        Intent intent = new Intent(home, ActivityEdit.class).putExtra("set", MediaDb.resolveMediaSet(new MediaSet(-1)));
        // Only create() runs, so the screen is neither started nor resumed, and its first load has
        // not come back when the taps land.
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).create().get();
        // "All" and a bottom action tapped at once, before the first load has come back
        edit.findViewById(R.id.main_info_selectall).performClick();
        edit.findViewById(R.id.down_item_3).performClick();
        MusicHost.settle();
        // Once the load has settled, a further tap on All must leave it selected, so the early
        // taps must not have left the selection stuck.
        edit.findViewById(R.id.main_info_selectall).performClick();
        assertTrue(edit.findViewById(R.id.main_info_selectall).isSelected());
    }
}
