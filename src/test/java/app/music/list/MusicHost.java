/*
 * Builds the music fixtures on top of VideoHost's helpers. music() writes three tagged WAV songs
 * into a fresh folder and registers their metadata and durations with the Robolectric shadows.
 * open() starts the app on that folder with one file opened. pause(), player() and album() then
 * walk from the home screen's mini player to the playing song's album page. Each step clicks a
 * view and then waits or takes the next started activity, so the steps must be called in that
 * order, each on the activity the one before returned.
 */
package app.music.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import app.video.VideoHost;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The start command's helpers (host.AppStart), for the music tests. */
public class MusicHost extends VideoHost {

    /** Album, title, artist of the songs the tests give (the library takes songs of a minute or more, over 100 KB). */
    public static final String[][] SONGS = {{"Blue Album", "Morning Song", "Anna"},
            {"Blue Album", "Evening Song", "Anna"}, {"Red Album", "Night Drive", "Bert"}};

    /** Writes the songs as WAV files under the storage's Music folder, with their tags for the host's readers. */
    public static File music() throws Exception {
        // a new folder each time: the files of an earlier test in this JVM stay behind
        File root = new File(Environment.getExternalStorageDirectory(), "Music" + System.nanoTime()).getAbsoluteFile();
        // Song i is written with length argument 61 + i and tagged with (61 + i) * 1000 ms, so
        // Morning Song, Evening Song and Night Drive last 61000, 62000 and 63000 ms.
        for (int i = 0; i < SONGS.length; i++) {
            File file = new File(root, SONGS[i][0] + "/" + SONGS[i][1] + ".wav");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((byte[]) call("wav", new Class<?>[]{int.class}, 61 + i));
            }
            // The shadows look tags and durations up by this data source, which is built from the
            // absolute path, so they apply only when the app opens that same absolute path.
            DataSource source = DataSource.toDataSource(file.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, SONGS[i][1]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, SONGS[i][2]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, SONGS[i][0]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((61 + i) * 1000));
            // MediaInfo takes the duration in ms and a preparation delay, here 0.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((61 + i) * 1000, 0));
        }
        return root;
    }

    /** The home screen after the start command on the songs above, with the given song's file opened as another app asks to. */
    public static Activity open(int song) throws Exception {
        File root = music();
        // Song 0 resolves to Blue Album/Morning Song.wav under the new root.
        return open(root, new File(root, SONGS[song][0] + "/" + SONGS[song][1] + ".wav"));
    }

    /** The home screen after the start command on the given folder, with the given file in it opened. */
    public static Activity open(File root, File file) throws Exception {
        Activity home = (Activity) call("start", new Class<?>[]{File.class, File.class}, root, file);
        // a crash on a worker thread is printed, not ended with the app's System.exit, so the test reports it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("uncaught in " + t); e.printStackTrace(System.out); });
        return home;
    }

    /** The home screen, with the playing song paused by the mini player's own button (it stays the current one). */
    public static Activity pause(Activity home) throws Exception {
        home.findViewById(video.player.hd.videoplayer.R.id.main_play_pause).performClick();
        // the engine pauses on its own thread
        await(() -> !com.prisario.mediaplayer.player.module.AudioController.getInstance().isPlaying());
        return home;
    }

    /** The full player, opened from the home screen's mini player (the playing song's row). */
    public static Activity player(Activity home) throws Exception {
        // The mini player row is found and clicked through the current song's title text; next
        // then yields the full player it starts.
        click(home, com.prisario.mediaplayer.player.module.AudioController.getInstance().getCurrentItem().getTitle());
        return next(home);
    }

    /** The playing song's album page, opened from the full player's song menu. */
    public static androidx.fragment.app.FragmentActivity album(Activity player) throws Exception {
        player.findViewById(video.player.hd.videoplayer.R.id.menu_list_more).performClick();
        clickInDialog("View album");
        // Waits until the player has queued a started activity, so next is called only once the
        // album page's start exists.
        await(() -> shadowOf(player).peekNextStartedActivity() != null);
        return next(player);
    }
}
