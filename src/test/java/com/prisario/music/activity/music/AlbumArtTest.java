/*
 * Walks a song's artwork through its three sources under Robolectric: a web image search answered
 * by a local test server, an image picked from the gallery, and a reset. Each source is opened
 * from the sheet that the full player's song menu shows. Results are checked in two places: the
 * song's stored album path, read again from the library each time, and the Glide request model
 * held by the cover views, reached by reflection. The server and the system properties that point
 * the app at it are set up before any screen opens and are torn down in finally.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.lyric.load.LyricTest;
import app.media3.AppDirectories;
import app.music.list.MusicHost;
import host.server.Servers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtTest {

    /**
     * Finds the song by the end of its file path in library 0 on each call, so the album path read
     * is current; returns null when no path matches.
     */
    private static MediaItem song(String file) {
        for (MediaItem item : LyricTest.library(0)) {
            if (item.getPath().endsWith(file)) {
                return item;
            }
        }
        return null;
    }

    /** The artwork sheet of the playing song, from the full player's song menu. */
    private static android.app.Dialog dialog(Activity player) throws Exception {
        player.findViewById(R.id.menu_list_more).performClick();
        MusicHost.clickInDialog("Album artwork");
        // The sheet is the latest dialog shown, so it is read right after the menu choice.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // each source shows its word and takes a finger
        MusicHost.assertTappable(sheet.findViewById(R.id.album_from_net), "Download artwork");
        MusicHost.assertTappable(sheet.findViewById(R.id.album_from_gallery), "Choose from the gallery");
        MusicHost.assertTappable(sheet.findViewById(R.id.album_from_reset), "Reset artwork");
        return sheet;
    }

    /** What the image view shows: the model of the Glide request it holds in a tag (a cover address, a file, or MediaStore's album art). */
    private static String shown(android.view.View view) {
        try {
            // Reflection failures become an AssertionError, so a broken lookup fails the test and
            // callers, such as the await conditions, need no throws clause.
            return request(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String request(android.view.View view) throws ReflectiveOperationException {
        // View keeps keyed tags in its private mKeyedTags SparseArray, where Glide's request is
        // held; the first SingleRequest found has its private model field read and turned into a
        // string, and the result is null when the view has no tags or no such request.
        java.lang.reflect.Field tags = android.view.View.class.getDeclaredField("mKeyedTags");
        tags.setAccessible(true);
        android.util.SparseArray<?> all = (android.util.SparseArray<?>) tags.get(view);
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.valueAt(i) instanceof com.bumptech.glide.request.SingleRequest) {
                java.lang.reflect.Field model = com.bumptech.glide.request.SingleRequest.class.getDeclaredField("model");
                model.setAccessible(true);
                return String.valueOf(model.get(all.valueAt(i)));
            }
        }
        return null;
    }

    @Test
    public void coverFromWebSearchIsChosenAndStoredThenReset() throws Exception {
        File images = new File("target/art-web/images");
        images.mkdirs();
        // Two small PNGs: one whose name shares words with the album, and one that does not and
        // later serves as the gallery pick.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(images, "Blue Album cover.png"));
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(images, "Green Field.png"));
        // The server serves the parent folder, so the images appear under /images/ in their
        // addresses.
        Servers servers = Servers.start(images.getParentFile(), 0);
        try {
            // The app reads these addresses from system properties, so they must be set before the
            // host opens; finally clears them again.
            System.setProperty("imagesearch.google.url", servers.getProperties().get("imagesearch.google.url"));
            // the player's lyric page asks the stand-in, not the web
            System.setProperty("lyric.url", servers.getProperties().get("lyric.url"));
            Activity home = MusicHost.open(0);
            // the mini player pauses the opened song, so the player's menu stays on it
            MusicHost.pause(home);
            Activity player = MusicHost.player(home);
            dialog(player).findViewById(R.id.album_from_net).performClick();
            Intent next = shadowOf(player).peekNextStartedActivity();
            assertEquals(ActivityAlbumGetter.class.getName(), next.getComponent().getClassName());
            ActivityAlbumGetter getter = MusicHost.next(player);
            GridView grid = getter.findViewById(R.id.grid);
            for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
                MusicHost.settle();
            }
            assertNotNull(grid.getAdapter());
            // only the picture whose name shares words with the album is offered, in the grid
            assertEquals(1, grid.getAdapter().getCount());
            // the message for no match has its words, and is hidden while there is a match
            TextView empty = getter.findViewById(R.id.empty_text);
            assertEquals("No artwork found", empty.getText().toString());
            assertFalse(empty.isShown());
            String url = getter.adapter.getImageUrl(0);
            // The space in the file name comes back percent-encoded.
            assertTrue(url, url.endsWith("/images/Blue%20Album%20cover.png"));
            grid.performItemClick(grid, 0, 0);
            MusicHost.settle();
            // Clicking the grid item stores its address as the song's album path.
            assertEquals(url, song("Morning Song.wav").getAlbumNetPath());
            // the full player's cover shows it
            android.view.View cover = player.findViewById(R.id.musicplay_info_album);
            // Glide loads asynchronously, so the cover is awaited until its request model becomes
            // the address.
            MusicHost.await(() -> url.equals(shown(cover)));
            assertEquals(url, shown(cover));

            // from the gallery: the picked image is copied to the app's album art folder and used
            File picked = new File(images, "Green Field.png");
            dialog(player).findViewById(R.id.album_from_gallery).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // The pick is answered directly as the result of the started request, with a file Uri
            // of the second image.
            shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // Polls until the stored path is no longer the web address, which marks the copy as
            // done.
            for (int i = 0; i < 50 && url.equals(song("Morning Song.wav").getAlbumNetPath()); i++) {
                MusicHost.settle();
            }
            File copy = new File(song("Morning Song.wav").getAlbumNetPath());
            assertEquals(new File(AppDirectories.albumArt).getAbsolutePath(), copy.getParentFile().getAbsolutePath());
            assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
            MusicHost.await(() -> copy.getPath().equals(shown(cover)));
            assertEquals(copy.getPath(), shown(cover));
            // the song's album page heads with the album's own picture (the set's, not one song's)
            android.view.View header = MusicHost.album(player).findViewById(R.id.musicset_album);
            MusicHost.await(() -> shown(header) != null);
            assertTrue(shown(header), shown(header).startsWith("content://media/external/audio/albumart/"));

            // reset
            dialog(player).findViewById(R.id.album_from_reset).performClick();
            MusicHost.settle();
            // After the reset the song has no album path at all.
            assertEquals(null, song("Morning Song.wav").getAlbumNetPath());
        } finally {
            System.clearProperty("imagesearch.google.url");
            System.clearProperty("lyric.url");
            // Stopping the server in finally releases it even when an assertion fails.
            servers.stop();
        }
    }
}
