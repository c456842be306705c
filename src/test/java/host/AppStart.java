/*
 * Boots the whole app under Robolectric with native graphics and follows the activities it starts
 * until the home screen shows. start sets up the environment in a fixed order before any activity
 * runs: storage paths and sizes, package and all-files answers, the media index, playback
 * durations, paused frames and granted permissions. Other tests reuse the static helpers: settle
 * to let work finish, find and texts to read the screen, sampleFolder to make media, frames and
 * registerPlayback on their own. The Relaunch shadow relies on frames being paused and restores
 * that state after a recreate; the MediaScanner shadow scans into the provider registered under
 * MediaStore.AUTHORITY.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.media.MediaProviderStandIn;

import video.player.hd.videoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start command (README): Robolectric boots the app, the media stand-in indexes a folder
 * (-Dmedia.dir, default a sample folder made here), the launcher activity starts with the storage
 * permissions granted, and the started activities are followed to the home screen, whose texts are
 * printed and whose picture is saved to target/screen.png. The host answers as a device does: the
 * folder is its storage volume, the package manager names the app's package for its uid, all-files
 * access is off until the user turns it on, its volume reports the sizes of the host's filesystem
 * that holds the folder, its media scanner (MediaScanner, registered by @Config on the start and
 * the tests that scan) indexes a file into the media stand-in, and an activity is recreated as on a
 * device (Relaunch, registered by @Config on the start and the tests that recreate).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStart.MediaScanner.class, AppStart.Relaunch.class})
public class AppStart {

    // The start loop stops once the current activity's class name equals HOME, so these must be
    // fully qualified class names.
    static final String LAUNCHER = "com.prisario.music.activity.music.WelcomeActivity";
    static final String HOME = "com.prisario.music.activity.music.MainActivity";

    /** Runs the start and returns the home screen's activity. */
    public static Activity start(File mediaDir) throws Exception {
        // No file means the launcher gets the plain launcher intent.
        return start(mediaDir, null);
    }

    /**
     * Runs the start; with a file, the launcher activity gets the view intent another app sends to
     * open it with this one (-Dopen), instead of the launcher intent.
     */
    public static Activity start(File mediaDir, File open) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the folder stands as the device's storage, and the media stand-in indexes it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage and its public folders both point at the same folder, so a path in, say, Movies
        // under it is where the app looks for videos.
        ShadowEnvironment.setExternalStorageDirectory(mediaDir.getAbsoluteFile().toPath());
        // its public folders (DCIM, Music, ...) are in it, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(mediaDir.getAbsoluteFile().toPath());
        ShadowEnvironment.addExternalDir(mediaDir.getAbsolutePath());
        // the volume's sizes are those of the host's filesystem that holds the folder (StatFs counts 4 KB blocks)
        File volume = mediaDir.getAbsoluteFile();
        // Each value is turned into a block count by blocks, which caps it at Integer.MAX_VALUE.
        ShadowStatFs.registerStats(volume, blocks(volume.getTotalSpace()), blocks(volume.getFreeSpace()), blocks(volume.getUsableSpace()));
        // the storage access checks (Environment.isExternalStorageManager) ask for the app's package by its uid, and
        // all-files access is off, as on a device, until the user turns it on on the page the app opens for it
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The folder is indexed before any activity starts, so the app's first media query already
        // finds the files.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY).index(mediaDir.getAbsoluteFile());
        registerPlayback(app);
        // Frames are paused before the launch, so no activity draws a frame that the clock has not
        // reached.
        frames();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = open == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(open.getAbsoluteFile()),
                java.net.URLConnection.guessContentTypeFromName(open.getName()));
        // Both intents are pointed at the launcher activity by class name, whatever their action.
        intent.setClassName(app, LAUNCHER);
        Activity activity = launch(intent);
        // At most 60 steps; if HOME never shows, the activity reached last is returned and the
        // start test's assertion on its class fails.
        for (int step = 0; step < 60 && !HOME.equals(activity.getClass().getName()); step++) {
            settle();
            // the first start asks to accept the privacy policy: the user answers OK
            View agree = find(activity.getWindow().getDecorView(), activity.getString(R.string.ok));
            if (agree != null) {
                agree.performClick();
                settle();
            }
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // launched only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
        }
        settle();
        return activity;
    }

    /**
     * A device draws its frames as its clock goes by: a frame posted does not move the clock on (an endless animation,
     * such as the full player's turning cover, would run the host's clock, and the song, ahead).
     */
    public static void frames() {
        ShadowChoreographer.setPaused(true);
    }

    private static int blocks(long bytes) {
        // 512 GB gives 125,000,000 blocks of 4,096 bytes and fits; 16 TiB gives 4,294,967,296 and
        // is capped at 2,147,483,647.
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /**
     * Activity.recreate as a device relaunches an activity: the new window draws its first frame, then takes focus.
     * Robolectric's ActivityController.recreate gives the new window focus at once (windowFocusChanged), which needs
     * the decor view attached to its ViewRootImpl; that happens in the window's first traversal, in a frame. Under
     * paused frames (frames()) a frame comes only when the clock reaches it, and the clock does not move within the
     * relaunch (the Choreographer, with a frame already asked for, asks for none more), so the view root is still
     * null and windowFocusChanged throws a NullPointerException. Here the frame asked for comes as the relaunch
     * starts, and frames move the clock on until the new window is attached (Activity.onAttachedToWindow), then come
     * as the clock goes by again.
     */
    @Implements(Activity.class)
    public static class Relaunch extends ShadowActivity {
        /**
         * Static, so it is shared across activities: set when a relaunch unpauses frames, cleared
         * by the first window attached afterwards.
         */
        private static boolean relaunching;

        @Implementation
        @Override
        protected void recreate() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                // Records whether frames were paused, so the pause is put back only when this
                // relaunch lifted it.
                relaunching = ShadowChoreographer.isPaused();
                ShadowChoreographer.setPaused(false);
                // the frame already asked for comes now
                ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
            });
            super.recreate();
        }

        @Implementation
        protected void onAttachedToWindow() {
            // Called on every window attach; the flag makes only the first attach after a relaunch
            // pause frames again.
            if (relaunching) {
                relaunching = false;
                ShadowChoreographer.setPaused(true);
            }
        }
    }

    /** Robolectric's MediaPlayer plays each indexed file for the duration the media stand-in holds. */
    public static void registerPlayback(Application app) {
        // Every prepare queries all indexed files, so files indexed later, by a scan, also get
        // their durations.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try (android.database.Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_data", "duration"}, null, null, null)) {
                // The query may return null; then, as for an unindexed source, the fallback
                // duration below is used.
                while (c != null && c.moveToNext()) {
                    if (org.robolectric.shadows.util.DataSource.toDataSource(c.getString(0)).equals(source)) {
                        // The duration column is taken as milliseconds, with no preparation delay.
                        return new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0);
                    }
                }
                // A source not in the index plays for 1,000 ms.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    /**
     * The device's media scanner (Robolectric's only records the paths): on a worker thread each
     * file is scanned into the media stand-in, and the callback gets its uri (null when the scan
     * finds nothing).
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // A new thread per call lets scanFile return at once; paths are scanned in order and
            // every callback runs on that thread, not on the main one.
            new Thread(() -> {
                for (String path : paths) {
                    Uri uri = null;
                    try {
                        // The provider's scan_file call gets the path as its argument and may put
                        // the uri under EXTRA_STREAM in its result.
                        Bundle out = context.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", path, null);
                        uri = out == null ? null : out.getParcelable(Intent.EXTRA_STREAM);
                    } catch (RuntimeException e) {
                        // no media provider registered: the scan finds nothing
                    }
                    // The callback is called for every path, even when no uri came back.
                    if (callback != null) {
                        callback.onScanCompleted(path, uri);
                    }
                }
            }, "MediaScanner").start();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The intent must name a component; both the start intents and those the app starts are
        // launched by that class name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("started " + type.getName());
        return controller.get();
    }

    /** Lets background work finish and the main looper run what it posts. */
    public static void settle() throws InterruptedException {
        // Ten rounds move the main looper's clock 1 s in all, running what falls due, with 20 ms
        // of real sleep each so worker threads can post results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so labels under a hidden or gone
        // parent are never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match; the search is depth-first and the first
        // match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Adds the non-empty texts of shown TextViews depth-first to out and returns the same list, so
    // calls can build one list.
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A folder of PCM WAV songs and two video files, made when no folder is given. */
    public static File sampleFolder() throws Exception {
        // A path relative to the working directory; each run writes the same files again, so the
        // folder never holds stale ones.
        File dir = new File("target/sample-media");
        String[][] files = {{"Music/Blue Album", "Morning Song.wav"}, {"Music/Blue Album", "Evening Song.wav"},
                {"Music/Red Album", "Night Drive.wav"}, {"Movies", "Holiday.mp4"}, {"Movies", "Birthday.mp4"}};
        for (String[] f : files) {
            File folder = new File(dir, f[0]);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, f[1]))) {
                // Songs last 65 s and videos 5 s.
                out.write(f[1].endsWith(".wav") ? wav(65) : mp4(5));
            }
        }
        return dir;
    }

    /** An MP4 file of about 1 MB whose movie header gives the duration; its media data is empty. */
    private static byte[] mp4(int seconds) {
        // 1,126,400 bytes, zero-filled, so fields not written below stay zero.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(1100 * 1024);
        // The ftyp box is 16 bytes: a size int, eight type characters and one int.
        b.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        // moov, 116 bytes, holds only mvhd of 108: after its size and type come three zero ints, a
        // timescale of 1,000 units per second and the duration in those units, so 5 s gives 5,000.
        b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000);
        // Skips to the end of moov at byte 132, leaving the rest of mvhd zero.
        b.position(16 + 8 + 108);
        // mdat takes the rest of the buffer, 1,126,268 bytes, all zero.
        b.putInt(b.capacity() - b.position()).put("mdat".getBytes());
        return b.array();
    }

    private static byte[] wav(int seconds) {
        // Mono 8-bit at 8,000 Hz is one byte per sample, so 65 s makes 520,000 data bytes and a
        // 520,044-byte file.
        int rate = 8000, size = rate * seconds;
        byte[] data = new byte[44 + size];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length less 8; the 16-byte fmt chunk gives PCM, one channel,
        // the rate, a byte rate equal to it, one-byte blocks and 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        for (int i = 0; i < size; i++) {
            // A 440 Hz sine as unsigned bytes around 128 with amplitude 60, so samples range from
            // 68 to 188.
            b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / rate)));
        }
        return data;
    }

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("media.dir");
        // A missing or empty media.dir selects the sample folder; an empty open counts as no file.
        boolean sample = dir == null || dir.isEmpty();
        String open = System.getProperty("open");
        Activity home = start(sample ? sampleFolder() : new File(dir), open == null || open.isEmpty() ? null : new File(open));
        org.junit.Assert.assertEquals(HOME, home.getClass().getName());
        View root = home.getWindow().getDecorView();
        System.out.println("screen " + home.getClass().getName() + ":");
        List<String> texts = texts(root, new ArrayList<>());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // the sample's video folder is listed on the home screen
        org.junit.Assert.assertTrue(!sample || texts.contains("Movies"));
        // Math.max keeps each side at least 1, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value has no effect on the saved picture.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
