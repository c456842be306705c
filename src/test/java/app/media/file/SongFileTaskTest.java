/*
 * Renames an opened song and edits its title through the app, with legacy storage off so file
 * changes go through the media store. It then deletes the song twice: once refused and once
 * allowed on the system's request page. Each step is checked both on disk and in MediaDb. Polling
 * with MusicHost.settle is needed because the library rows do not change at once. The fields carry
 * the song's original file and its new row to the @After hook.
 */
package app.media.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.menu.DeleteConfirmDialog;
import app.media.menu.MusicDetailDialog;
import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J7 on an opened song, in the full player: renaming a song changes the file and the library's row; editing its details changes the row. */
@RunWith(RobolectricTestRunner.class)
public class SongFileTaskTest {

    /**
     * Reads every stored song path fresh from MediaDb on each call, so the polling loops see
     * updates.
     */
    private static List<String> paths() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), true)) {
            out.add(((MediaItem) item).getPath());
        }
        return out;
    }

    /**
     * Set by the test and read by putBack. moved stays null if the test stops before the rename is
     * confirmed, and then putBack does nothing.
     */
    private File old;
    private MediaItem moved;

    @After
    public void putBack() {
        // the library outlives the test in this JVM: later tests find the song as it was
        if (moved != null) {
            // Moves the file back, points the row at the old path, and restores the title that the
            // details step changed, taken from SONGS at index 2 as in open(2).
            new File(moved.getPath()).renameTo(old);
            moved.setPath(old.getPath());
            moved.setTitle(MusicHost.SONGS[2][1]);
            MediaDb.updateMediaItems(java.util.Collections.singletonList(moved));
        }
    }

    @Test
    public void renameChangesFileAndLibrary() throws Exception {
        Activity home = MusicHost.open(2);
        // as on a device (no legacy storage from Android 11 on, all-files access off): the program renames and
        // deletes through the media store
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        MusicHost.pause(home);
        Activity player = MusicHost.player(home);
        MediaItem song = AudioController.getInstance().getCurrentItem();
        old = new File(song.getPath());
        String renamed = new File(old.getParentFile(), "Late Drive.wav").getAbsolutePath();
        // no song menu offers rename (only the video menu's rename calls this file task): the test calls it
        HideFileManager.renameItem(player, song, renamed);
        // Waits up to 50 settles for the renamed path to appear; the assertions below report if it
        // never does.
        for (int i = 0; i < 50 && !paths().contains(renamed); i++) {
            MusicHost.settle();
        }
        assertFalse(old.exists());
        assertTrue(new File(renamed).exists());
        assertTrue(paths().toString(), paths().contains(renamed));
        // The row was replaced rather than added, so the library still holds three songs.
        assertEquals(3, paths().size());

        // details: the title edited in the player's song menu's detail dialog is saved to the library
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), true)) {
            // Keeps the row carrying the new path for putBack; if none matches, the earlier value
            // stays.
            moved = renamed.equals(((MediaItem) item).getPath()) ? (MediaItem) item : moved;
        }
        player.findViewById(R.id.menu_list_more).performClick();
        MusicHost.clickInDialog(player.getString(R.string.dlg_song_detail));
        View view = ((FragmentActivity) player).getSupportFragmentManager().getFragments().stream()
                .filter(MusicDetailDialog.class::isInstance).map(f -> ((DialogFragment) f).getView()).findFirst().get();
        ((EditText) view.findViewById(R.id.music_edit_name)).setText("Late Night");
        view.findViewById(R.id.dialog_button_ok).performClick();
        // Polls until the saved title appears among the stored rows.
        for (int i = 0; i < 50 && !titles().contains("Late Night"); i++) {
            MusicHost.settle();
        }
        assertTrue(titles().toString(), titles().contains("Late Night"));

        // delete, from the song menu's "Delete file": the program asks the system, whose page the user first
        // refuses, then allows
        for (boolean allow : new boolean[]{false, true}) {
            player.findViewById(R.id.menu_list_more).performClick();
            MusicHost.clickInDialog(player.getString(R.string.dlg_delete_file));
            View confirm = ((FragmentActivity) player).getSupportFragmentManager().getFragments().stream()
                    .filter(DeleteConfirmDialog.class::isInstance).map(f -> ((DialogFragment) f).getView()).findFirst().get();
            confirm.findViewById(R.id.dialog_commen_delete_select).performClick();
            confirm.findViewById(R.id.dialog_button_ok).performClick();
            // Waits until the app has started an activity, the system's delete request, which
            // answerDelete then answers.
            MusicHost.await(() -> Shadows.shadowOf(player).peekNextStartedActivity() != null);
            MusicHost.answerDelete(MusicHost.next(player), allow);
            String said = player.getString(allow ? R.string.delete_succeed : R.string.delete_error);
            // Waits for the matching toast and for the row's state: after a refusal the row must
            // remain, and after allowing it must be gone.
            MusicHost.await(() -> said.equals(ShadowToast.getTextOfLatestToast()) && paths().contains(renamed) != allow);
            assertEquals(said, ShadowToast.getTextOfLatestToast());
            assertEquals(!allow, new File(renamed).exists());
            assertEquals(paths().toString(), !allow, paths().contains(renamed));
        }
    }

    /**
     * Reads every stored song title fresh on each call, for the polling loop above.
     */
    private static List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out;
    }
}
