/*
 * Starts the app on a fresh music folder and opens a file that has no registered tags, then checks
 * that the open album page picks up a song added to the device's media store later. The played
 * song's album page is reached by pausing the mini player, opening the full player and using its
 * song menu. The list is then polled while the main looper clock moves, because the refresh comes
 * from a content change notice.
 */
package app.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;


import com.prisario.mediaplayer.player.module.AudioController;

import host.AppStart;
import host.media.MediaProviderStandIn;
import video.player.hd.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;


/**
 * J2: a song another app opens that the library does not hold yet is scanned in and plays; a song
 * the device's media store indexes after the start shows up on the open album page (opened from the
 * played song).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.MediaScanner.class)
public class MediaAddedLaterTest {

    @Test
    public void songIndexedLaterShowsInTheList() throws Exception {
        // a song of 20 s: the library takes songs of a minute or more, so the app has the media scanner scan it in
        File root = MusicHost.music();
        // The file sits in the Blue Album folder of the fresh root, so the album page opened from
        // it is Blue Album, whose Evening Song comes from MusicHost.SONGS.
        File opened = new File(root, "Blue Album/Short Song.wav");
        try (FileOutputStream out = new FileOutputStream(opened)) {
            out.write((byte[]) MusicHost.call("wav", new Class<?>[]{int.class}, 20));
        }
        Activity home = MusicHost.open(root, opened);
        assertEquals(opened.getPath(), AudioController.getInstance().getCurrentItem().getPath());
        assertTrue(AudioController.getInstance().isPlaying());
        MusicHost.pause(home);
        Activity album = MusicHost.album(MusicHost.player(home));
        List<String> songs = MusicHost.texts(album.findViewById(R.id.container));
        assertTrue(songs.toString(), songs.contains("Evening Song"));
        // Late Song is not on disk yet, so its absence here shows that the later assert sees a
        // refresh.
        assertFalse(songs.contains("Late Song"));

        // a song of the album copied to the device: the media store indexes it and notifies its observers
        File folder = new File(Environment.getExternalStorageDirectory(), "Later" + System.nanoTime() + "/Blue Album");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Late Song.wav"))) {
            out.write((byte[]) MusicHost.call("wav", new Class<?>[]{int.class}, 70));
        }
        // The media store's provider indexes the folder before notifyChange is sent, so an
        // observer that queries again on the notice finds the new file.
        ContentResolver resolver = home.getContentResolver();
        ((MediaProviderStandIn) resolver.acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider()).index(folder);
        resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        // Runs up to 50 rounds of one simulated second each, and fetches the list again every
        // round instead of reusing the old one.
        for (int i = 0; i < 50 && !songs.contains("Late Song"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            MusicHost.settle();
            songs = MusicHost.texts(album.findViewById(R.id.container));
        }
        assertTrue(songs.toString(), songs.contains("Late Song"));
    }
}
