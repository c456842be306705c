package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.media.menu.DeleteConfirmDialog;
import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J6: select every song of a set in ActivityEdit and delete them: the files and the library rows go. */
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
}
