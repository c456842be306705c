package com.prisario.music.activity.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.lyric.load.LyricTest;
import app.media.menu.AlbumArtworkDialog;
import app.media2.MediaDb;
import app.media3.AppDirectories;
import app.music.list.MusicHost;
import host.server.Servers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtTest {

    private static MediaItem song(String file) {
        for (MediaItem item : LyricTest.library(0, MusicHost.SONGS)) {
            if (item.getName().endsWith(file)) {
                return item;
            }
        }
        return null;
    }

    /** The artwork sheet of the song, as its menu opens it. */
    private static android.app.Dialog dialog(FragmentActivity home, MediaItem item) throws Exception {
        AlbumArtworkDialog dialog = AlbumArtworkDialog.newInstance(new AlbumData(item));
        dialog.show(home.getSupportFragmentManager(), null);
        MusicHost.settle();
        return dialog.getDialog();
    }

    @Test
    public void coverFromWebSearchIsChosenAndStoredThenReset() throws Exception {
        File images = new File("target/art-web/images");
        images.mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(images, "Blue Album cover.png"));
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(images, "Green Field.png"));
        Servers servers = Servers.start(images.getParentFile(), 0);
        try {
            System.setProperty("imagesearch.google.url", servers.getProperties().get("imagesearch.google.url"));
            FragmentActivity home = (FragmentActivity) MusicHost.start();
            MediaItem item = song("Morning Song.wav");
            dialog(home, item).findViewById(R.id.album_from_net).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(ActivityAlbumGetter.class.getName(), next.getComponent().getClassName());
            ActivityAlbumGetter getter = Robolectric.buildActivity(ActivityAlbumGetter.class, next).setup().get();
            GridView grid = getter.findViewById(R.id.grid);
            for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
                MusicHost.settle();
            }
            assertNotNull(grid.getAdapter());
            // only the picture whose name shares words with the album is offered, in the grid
            assertEquals(1, grid.getAdapter().getCount());
            String url = getter.adapter.getImageUrl(0);
            assertTrue(url, url.endsWith("/images/Blue%20Album%20cover.png"));
            grid.performItemClick(grid, 0, 0);
            MusicHost.settle();
            assertEquals(url, song("Morning Song.wav").getPath());

            // from the gallery: the picked image is copied to the app's album art folder and used
            File picked = new File(images, "Green Field.png");
            dialog(home, item).findViewById(R.id.album_from_gallery).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            for (int i = 0; i < 50 && url.equals(song("Morning Song.wav").getPath()); i++) {
                MusicHost.settle();
            }
            File copy = new File(song("Morning Song.wav").getPath());
            assertEquals(new File(AppDirectories.albumArt).getAbsolutePath(), copy.getParentFile().getAbsolutePath());
            assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));

            // reset
            dialog(home, item).findViewById(R.id.album_from_reset).performClick();
            MusicHost.settle();
            assertEquals(null, song("Morning Song.wav").getPath());
        } finally {
            System.clearProperty("imagesearch.google.url");
            servers.stop();
        }
    }
}
