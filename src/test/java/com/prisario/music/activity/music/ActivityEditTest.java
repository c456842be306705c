package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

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

/** J6: songs selected in ActivityEdit are deleted, added to the favourites, shared, and removed from the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {

    @Test
    public void batchDeleteRemovesFilesAndRows() throws Exception {
        Activity home = MusicHost.start();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the host lets the app at its files
        File song = new File(((MediaItem) MediaDb.queryMediaItems(0, new MediaSet(-1), false).get(0)).getName());
        Intent intent = new Intent(home, ActivityEdit.class).putExtra("set", new MediaSet(-1));
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        MusicHost.settle();
        edit.findViewById(R.id.main_info_selectall).performClick();
        edit.findViewById(R.id.down_item_2).performClick();
        MusicHost.settle();
        DeleteConfirmDialog dialog = null;
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeleteConfirmDialog) {
                dialog = (DeleteConfirmDialog) f;
            }
        }
        View view = dialog.getView();
        view.findViewById(R.id.dialog_commen_delete_select).performClick();
        view.findViewById(R.id.dialog_button_ok).performClick();
        for (int i = 0; i < 50 && (song.exists() || !MediaDb.queryMediaItems(0, new MediaSet(-1), false).isEmpty()); i++) {
            MusicHost.settle();
        }
        assertFalse(song.exists());
        assertEquals(0, MediaDb.queryMediaItems(0, new MediaSet(-1), false).size());
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) throws Exception {
        View row = MusicHost.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static List<String> favourites() {
        List<String> out = new ArrayList<>();
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(1), false)) {
            out.add(((MediaItem) item).getTitle());
        }
        return out;
    }

    @Test
    public void favouriteShareAndRemoveFromFavourites() throws Exception {
        Activity home = MusicHost.songs();
        // a long press on a song row opens the edit screen of its set
        row(home, "Night Drive").performLongClick();
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MusicHost.settle();
        row(edit, "Night Drive").performClick();
        edit.findViewById(R.id.down_item_4).performClick();
        for (int i = 0; i < 50 && favourites().isEmpty(); i++) {
            MusicHost.settle();
        }
        MusicHost.settle();
        assertEquals(List.of("Night Drive"), favourites());
        assertEquals(edit.getString(R.string.set_fav_tips), ShadowToast.getTextOfLatestToast());

        // two songs shared at once go out in one chooser
        row(edit, "Morning Song").performClick();
        row(edit, "Evening Song").performClick();
        edit.findViewById(R.id.down_item_5).performClick();
        Intent share = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // in the favourites' edit screen the second button removes the song from the list only
        Intent intent = new Intent(home, ActivityEdit.class).putExtra("set", MediaDb.resolveMediaSet(new MediaSet(1)));
        ActivityEdit favs = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        MusicHost.settle();
        assertFalse(favs.findViewById(R.id.down_item_4).isEnabled());
        favs.findViewById(R.id.main_info_selectall).performClick();
        favs.findViewById(R.id.down_item_2).performClick();
        MusicHost.settle();
        assertTrue(favourites().isEmpty());
        assertEquals(3, MediaDb.queryMediaItems(0, new MediaSet(-1), false).size());
    }
}
