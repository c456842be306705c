package app.music.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The start command's helpers (host.AppStart), for the music tests. */
public class MusicHost {

    static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("host.AppStart").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /** Album, title, artist of the songs the tests give (the library takes songs of a minute or more, over 100 KB). */
    public static final String[][] SONGS = {{"Blue Album", "Morning Song", "Anna"},
            {"Blue Album", "Evening Song", "Anna"}, {"Red Album", "Night Drive", "Bert"}};

    /** Writes the songs as WAV files under the storage's Music folder, with their tags for the host's readers. */
    public static File music() throws Exception {
        // a new folder each time: the files of an earlier test in this JVM stay behind
        File root = new File(Environment.getExternalStorageDirectory(), "Music" + System.nanoTime()).getAbsoluteFile();
        for (int i = 0; i < SONGS.length; i++) {
            File file = new File(root, SONGS[i][0] + "/" + SONGS[i][1] + ".wav");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((byte[]) call("wav", new Class<?>[]{int.class}, 61 + i));
            }
            DataSource source = DataSource.toDataSource(file.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, SONGS[i][1]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, SONGS[i][2]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, SONGS[i][0]);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((61 + i) * 1000));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((61 + i) * 1000, 0));
        }
        return root;
    }

    /** The home screen after the start command, on the songs above. */
    public static Activity start() throws Exception {
        Activity home = (Activity) call("start", new Class<?>[]{File.class}, music());
        // the host names the app's package for its uid (the storage access checks ask for it)
        shadowOf(home.getPackageManager()).setPackagesForUid(home.getApplicationInfo().uid, home.getPackageName());
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // a crash on a worker thread is printed, not ended with the app's System.exit, so the test reports it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("uncaught in " + t); e.printStackTrace(System.out); });
        return home;
    }

    public static void settle() throws Exception {
        call("settle", new Class<?>[0]);
    }

    @SuppressWarnings("unchecked")
    public static List<String> texts(View view) throws Exception {
        return (List<String>) call("texts", new Class<?>[]{View.class, List.class}, view, new ArrayList<String>());
    }

    public static View find(View view, String text) throws Exception {
        return (View) call("find", new Class<?>[]{View.class, String.class}, view, text);
    }
}
