package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.lyric.load.LyricTest;
import app.media.file.HideFileManager;
import app.media3.AppDirectories;
import app.music.list.MusicHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class LyricListTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        T started = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        MusicHost.settle();
        return started;
    }

    private static MediaItem song(String file) {
        for (MediaItem item : LyricTest.library(0, MusicHost.SONGS)) {
            if (item.getName().endsWith(file)) {
                return item;
            }
        }
        return null;
    }

    private static LyricHolder row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            LyricHolder holder = (LyricHolder) rows.findViewHolderForAdapterPosition(i);
            if (name.equals(path(holder.lyric))) {
                return holder;
            }
        }
        throw new AssertionError(name);
    }

    private static String path(LyricFile file) {
        return new File(file.getPath()).getName();
    }

    @Test
    public void candidatesAreListedChosenBrowsedRenamedAndDeleted() throws Exception {
        Activity home = MusicHost.start();
        // the host keeps the legacy storage model, so file tasks work on paths
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File dir = new File(AppDirectories.lyricDirectory);
        dir.mkdirs();
        Files.write(new File(dir, "Night Drive.lrc").toPath(), "[00:00.00]Drive\n".getBytes());
        Files.write(new File(dir, "Night Drive live.lrc").toPath(), "[00:00.00]Live\n".getBytes());
        Files.write(new File(dir, "Other.lrc").toPath(), "[00:00.00]Other\n".getBytes());
        MediaItem night = song("/Night Drive.wav");
        ActivityLyricList.start(home, night, false);
        ActivityLyricList list = next(home, ActivityLyricList.class);
        // the lyric folder's files named like the song
        assertEquals(2, list.adapter.getItemCount());
        RecyclerView rows = list.findViewById(R.id.recyclerview);

        // rename and delete, as LyricFileDialog's buttons do, reload the list
        HideFileManager.exportLyric(list, row(rows, "Night Drive live.lrc").lyric, new File(dir, "Night Drive remix.lrc").getPath());
        MusicHost.settle();
        assertFalse(new File(dir, "Night Drive live.lrc").exists());
        HideFileManager.deleteLyric(list, row(rows, "Night Drive remix.lrc").lyric);
        MusicHost.settle();
        assertFalse(new File(dir, "Night Drive remix.lrc").exists());
        assertEquals(1, list.adapter.getItemCount());

        // choosing a row makes it the song's lyric
        row(rows, "Night Drive.lrc").itemView.performClick();
        MusicHost.settle();
        assertTrue(list.isFinishing());
        assertEquals(new File(dir, "Night Drive.lrc").getPath(), song("/Night Drive.wav").getCoverPath());
    }
}
