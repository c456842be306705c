package app.media.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.menu.MusicDetailDialog;
import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J7: renaming a song changes the file and the library's row; editing its details changes the row. */
@RunWith(RobolectricTestRunner.class)
public class SongFileTaskTest {

    private static List<String> paths() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), true)) {
            out.add(((MediaItem) item).getName());
        }
        return out;
    }

    private File old;
    private MediaItem moved;

    @After
    public void putBack() {
        // the library outlives the test in this JVM: later tests find the song as it was
        if (moved != null) {
            new File(moved.getName()).renameTo(old);
            moved.setName(old.getPath());
            moved.setTitle(MusicHost.SONGS[2][1]);
            MediaDb.deleteMediaItems(java.util.Collections.singletonList(moved));
        }
    }

    @Test
    public void renameChangesFileAndLibrary() throws Exception {
        Activity home = MusicHost.start();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the host lets the app at its files
        MediaItem song = (MediaItem) MediaDb.queryMediaItems(0, new MediaSet(-1), true).get(2);
        old = new File(song.getName());
        String renamed = new File(old.getParentFile(), "Late Drive.wav").getAbsolutePath();
        HideFileManager.renameItem(home, song, renamed);
        for (int i = 0; i < 50 && !paths().contains(renamed); i++) {
            MusicHost.settle();
        }
        assertFalse(old.exists());
        assertTrue(new File(renamed).exists());
        assertTrue(paths().toString(), paths().contains(renamed));
        assertEquals(3, paths().size());

        // details: the title edited in the song's detail dialog is saved to the library
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), true)) {
            moved = renamed.equals(((MediaItem) item).getName()) ? (MediaItem) item : moved;
        }
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        MusicDetailDialog.newInstance(moved).show(fm, "detail");
        MusicHost.settle();
        View view = ((DialogFragment) fm.findFragmentByTag("detail")).getView();
        ((EditText) view.findViewById(R.id.music_edit_name)).setText("Late Night");
        view.findViewById(R.id.dialog_button_ok).performClick();
        for (int i = 0; i < 50 && !titles().contains("Late Night"); i++) {
            MusicHost.settle();
        }
        assertTrue(titles().toString(), titles().contains("Late Night"));
    }

    private static List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out;
    }
}
