/*
 * Plays a video end to end under Robolectric, from the home screen through a folder into
 * VideoPlayActivity. The helpers reach host.AppStart's static methods by reflection, make short
 * video files known to the media shadows, and hand the player the surface Robolectric never gives
 * it. The single test runs against the shared AudioController singleton, so every step depends on
 * what the step before left behind: the item playing, its position, the A-B repeat flag and
 * whether the floating window holds playback. The fields folder and last carry the folder screen
 * and the newest activity controller across helper calls.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.prisario.mediaplayer.player.module.AudioController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.video.VideoHost;

import video.player.hd.videoplayer.R;

/** J17: a video opened from the home screen plays in VideoPlayActivity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the step buttons' pictures are drawn
public class VideoPlayTest {

    /** Calls one of the start command's helpers (host.AppStart). */
    static Object host(String name, Class<?>[] types, Object... args) throws Exception {
        // The method is looked up by exact parameter types, so types must match the declaration;
        // it is invoked with a null receiver because it is static, and setAccessible lets
        // non-public helpers be reached.
        Method method = Class.forName("host.AppStart").getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    static void settle() throws Exception {
        host("settle", new Class<?>[0]);
    }

    static View find(Activity activity, String text) throws Exception {
        return (View) host("find", new Class<?>[]{View.class, String.class}, activity.getWindow().getDecorView(), text);
    }

    /** Two one-minute videos (large enough for the library's size filter) known to the media shadows. */
    static File videoFolder(String... names) throws Exception {
        return videoFolderIn("video-test", names);
    }

    /** The same under target/dir, so that test classes running side by side keep apart. */
    static File videoFolderIn(String dir, String... names) throws Exception {
        // Absolute paths are used because the metadata and media info below are keyed by the path
        // string, which must match the one the app asks the shadows about.
        File folder = new File("target/" + dir + "/Movies").getAbsoluteFile();
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is 200 × 1024 = 204800 zero bytes.
                out.write(new byte[200 * 1024]);
            }
            // Duration 60000 ms and a 1280×720 frame give the player a one-minute 16:9 video whose
            // size later drives the aspect-ratio layout.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
            // MediaInfo(60000, 0) gives the shadow player the same 60 s duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The parent of Movies is returned, so the app finds Movies as a folder under the given
        // root.
        return folder.getParentFile();
    }

    /** Clicks the shown view with the given text (or its clickable parent). */
    static void click(Activity activity, String text) throws Exception {
        View view = find(activity, text);
        assertNotNull(text, view);
        // find may return a label inside a row; ancestors are climbed until one takes clicks, then
        // the screen is settled.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Controller of the activity most recently built by next; the test also calls
     * configurationChange on it while the player is the newest.
     */
    private ActivityController<? extends Activity> last;

    /** Starts the activity that the given one asked for; a player left before is destroyed first. */
    Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // A previous activity that has finished is paused, stopped and destroyed before the next
        // is built, so its release runs first.
        if (last != null && last.get().isFinishing()) {
            last.pause().stop().destroy();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        last = Robolectric.buildActivity(type, intent).setup();
        settle();
        return last.get();
    }

    /** The host's part: the player's TextureView gets its surface (Robolectric gives none). */
    static void surfaceReady(VideoPlayActivity player) throws Exception {
        TextureView view = player.getTextureView();
        // A 320×180 surface, 16:9 like the videos, is passed straight to the player's listener;
        // playback waits for it.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        settle();
    }

    /**
     * Folder screen kept after the first openVideo, so later videos are opened from the same
     * screen without restarting the app.
     */
    private Activity folder;

    /** From the home screen: the folder, then the video; returns the player. */
    VideoPlayActivity openVideo(String title) throws Exception {
        if (folder == null) {
            // The app is started only once per test, over a root holding Holiday and Birthday.
            Activity home = (Activity) host("start", new Class<?>[]{File.class}, videoFolder("Holiday", "Birthday"));
            click(home, "Movies");
            folder = next(home);
        }
        click(folder, title);
        VideoPlayActivity player = (VideoPlayActivity) next(folder);
        // The surface is handed over before the player is returned, so callers get a player that
        // can show frames.
        surfaceReady(player);
        return player;
    }

    /** A single tap on the video at the given share of its width (the controls come up or go). */
    static void tapVideo(VideoPlayActivity player, float x) throws Exception {
        View surface = player.findViewById(R.id.surface_overlay_view);
        long down = SystemClock.uptimeMillis();
        // Down and up share one downTime and point, at mid-height, so the pair reads as a single
        // tap rather than a drag.
        touch(surface, MotionEvent.ACTION_DOWN, surface.getWidth() * x, surface.getHeight() / 2f, down);
        touch(surface, MotionEvent.ACTION_UP, surface.getWidth() * x, surface.getHeight() / 2f, down);
        settle();
    }

    /** The view shows its words whole: a line ends only where a word does. */
    static void assertWholeWords(TextView view) {
        String text = view.getText().toString();
        android.text.Layout layout = view.getLayout();
        // The last line is skipped because its end is the text's length. A break after "Best "
        // passes on the space; one inside "Be|st" fails because the next character is a letter.
        for (int i = 0; i < layout.getLineCount() - 1; i++) {
            int end = layout.getLineEnd(i);
            assertTrue(text + " breaks inside a word", Character.isWhitespace(text.charAt(end - 1)) || !Character.isLetter(text.charAt(end)));
        }
    }

    /** The view lies on the host's screen (470 dp high). */
    static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view.isShown());
        // The view's bottom, its screen y plus height, must not pass the display's height in
        // pixels.
        assertTrue(at[1] + view.getHeight() + " below the screen", at[1] + view.getHeight() <= view.getResources().getDisplayMetrics().heightPixels);
    }

    public static void touch(View view, int action, float x, float y, long downTime) {
        // Metastate 0 and the current uptime as event time; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The whole job in one run, as the app starts once per test JVM: a video tapped in its folder
     * plays and skips to the next; a swipe seeks; the position is offered again on reopening; the
     * floating window takes playback over and hands it back.
     */
    @Test
    public void playsSeeksResumesAndFloats() throws Exception {
        VideoPlayActivity player = openVideo("Birthday");
        // The controller is a process-wide singleton, so it tracks playback across every player
        // opened below.
        AudioController controller = AudioController.getInstance();
        assertEquals("Birthday.mp4", new File(controller.getCurrentItem().getPath()).getName());
        assertTrue(controller.isPlaying());
        // the first video opens on the help pages, a tap on each turns it
        VideoHost.assertTappable(player.findViewById(R.id.fragment_video_player_guide1), player.getString(R.string.video_help_seek));
        // The first video shows two help pages, each cleared by its own tap, before the controls
        // can be reached.
        player.findViewById(R.id.fragment_video_player_guide1).performClick();
        settle();
        player.findViewById(R.id.fragment_video_player_guide2).performClick();
        settle();
        // no A-B repeat bar while A-B repeat is off; a tap on the video brings up the controls, each
        // with its word on its placeholder (play/pause says what a tap does)
        assertTrue(!player.findViewById(R.id.video_ab_view).isShown());
        tapVideo(player, 0.5f);
        int[][] controls = {{R.id.video_overlay_back, R.string.player_word_back}, {R.id.video_overlay_queue, R.string.player_word_queue},
                {R.id.video_overlay_setting, R.string.player_word_menu}, {R.id.video_overlay_unlocked, R.string.play_lock},
                {R.id.video_overlay_float, R.string.player_word_float}, {R.id.video_overlay_capture, R.string.player_word_capture},
                {R.id.video_overlay_volume, R.string.player_word_mute}, {R.id.video_overlay_previous, R.string.player_word_previous},
                {R.id.video_overlay_play, R.string.player_word_pause}, {R.id.video_overlay_next, R.string.player_word_next},
                {R.id.video_overlay_rotate, R.string.player_word_rotate}, {R.id.video_overlay_scale, R.string.player_word_ratio}};
        for (int[] control : controls) {
            VideoHost.assertTappable(player.findViewById(control[0]), player.getString(control[1]));
        }
        VideoHost.assertTappable(player.findViewById(R.id.video_overlay_speed), "1.0X");
        // While playing, play/pause is selected; after the tap playback stops and the button flips
        // to unselected, labelled play.
        assertTrue(player.findViewById(R.id.video_overlay_play).isSelected());
        player.findViewById(R.id.video_overlay_play).performClick();
        settle();
        assertTrue(!controller.isPlaying());
        VideoHost.assertTappable(player.findViewById(R.id.video_overlay_play), player.getString(R.string.play));
        assertTrue(!player.findViewById(R.id.video_overlay_play).isSelected());
        // the lock leaves one button, which says Unlock
        player.findViewById(R.id.video_overlay_unlocked).performClick();
        settle();
        VideoHost.assertTappable(player.findViewById(R.id.video_overlay_locked), player.getString(R.string.play_unlock));
        player.findViewById(R.id.video_overlay_locked).performClick();
        settle();
        // the menu: its aspect ratios and sleep times show whole words on choices a finger can tap
        player.findViewById(R.id.video_overlay_setting).performClick();
        settle();
        for (int id : new int[]{R.string.best_fit, R.string.fill, R.string.ratio_original, R.string.ratio189, R.string.ratio169,
                R.string.ratio43, R.string.fit_horizontal, R.string.fit_vertical, R.string.sleep_close, R.string.player_sleep_select_time_title}) {
            TextView choice = (TextView) find(player, player.getString(id));
            VideoHost.assertTappable(choice, player.getString(id));
            assertWholeWords(choice);
        }
        assertWholeWords((TextView) find(player, player.getString(R.string.equalizer)));
        // the first entry's word has its cell's width: a view only as wide as the word measures cut its last letter
        // ("Audic") where the letters draw wider than they measure
        TextView audio = (TextView) find(player, player.getString(R.string.player_audio_text));
        // The label must span its parent cell's width, not just its measured text width.
        assertEquals(((View) audio.getParent()).getWidth(), audio.getWidth());
        // a ratio sizes the picture to it, from the video's size that the player learnt when it prepared
        click(player, player.getString(R.string.ratio43));
        android.view.ViewGroup.LayoutParams picture = player.getTextureView().getLayoutParams();
        // A 4:3 ratio is checked as width over height within 0.02, so rounding to whole pixels
        // still passes.
        assertEquals(4f / 3, (float) picture.width / picture.height, 0.02f);
        // the screen turns to landscape and back (the player takes each turn itself): the picture keeps 4:3 and
        // fills the new screen's width or height without passing either
        for (String turn : new String[]{"+land", "+port"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers(turn);
            // last is the player's controller here, since the player was the newest activity next
            // built.
            last.configurationChange();
            settle();
            android.content.res.Configuration screen = player.getResources().getConfiguration();
            float density = player.getResources().getDisplayMetrics().density;
            picture = player.getTextureView().getLayoutParams();
            assertEquals(turn, 4f / 3, (float) picture.width / picture.height, 0.02f);
            // The expected width is the smaller of the screen width and 4/3 of its height, in dp
            // times density. For a 640×360 dp screen, min(640, 480) = 480 dp, so the picture fills
            // the height; for 360×640, min(360, 853) = 360, so it fills the width. One pixel of
            // slack allows rounding.
            assertEquals(turn, Math.min(screen.screenWidthDp, screen.screenHeightDp * 4f / 3) * density, picture.width, 1);
            if (turn.equals("+land")) {
                // the menu's ten entries share one row, each word whole
                assertWholeWords((TextView) find(player, player.getString(R.string.equalizer)));
                // landscape adds the step buttons beside previous and next (the menu closed, a tap brings the
                // controls): rewind's picture points back, fast-forward's forward (near the side they point to,
                // only the middle is drawn)
                player.onBackPressed();
                settle();
                tapVideo(player, 0.5f);
                View rewind = player.findViewById(R.id.video_overlay_rewind), forward = player.findViewById(R.id.video_overlay_fast_forward);
                assertTrue(rewind.isShown() && forward.isShown());
                // At 30% across, rewind draws at mid-height but not at 35% of its height, and
                // forward likewise at 70% across.
                assertTrue(drawnAt(rewind, 0.3f, 0.5f) && !drawnAt(rewind, 0.3f, 0.35f));
                assertTrue(drawnAt(forward, 0.7f, 0.5f) && !drawnAt(forward, 0.7f, 0.35f));
                player.findViewById(R.id.video_overlay_setting).performClick();
                settle();
            }
        }
        // the custom sleep time's picker keeps its OK and Cancel on the screen
        click(player, player.getString(R.string.player_sleep_select_time_title));
        View decor = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertOnScreen(VideoHost.find(decor, "OK"));
        assertOnScreen(VideoHost.find(decor, player.getString(R.string.cancel).toUpperCase()));
        // The picker's buttons are found and clicked by their upper-case words.
        VideoHost.clickInDialog(player.getString(R.string.cancel).toUpperCase());
        // the menu's A-B repeat opens its bar: A and B set the points, Close hides the bar
        click(player, player.getString(R.string.player_ab_repeat));
        View a = player.findViewById(R.id.image_repeat_a), b = player.findViewById(R.id.image_repeat_b);
        VideoHost.assertTappable(a, player.getString(R.string.player_word_a));
        VideoHost.assertTappable(b, player.getString(R.string.player_word_b));
        VideoHost.assertTappable(player.findViewById(R.id.image_close), player.getString(R.string.player_word_close));
        // The position is set through the controller before each point, so A is taken at 5 s and B
        // at 15 s.
        controller.seekTo(5000, false);
        settle();
        a.performClick();
        controller.seekTo(15000, false);
        settle();
        b.performClick();
        assertTrue(controller.isAbRepeat());
        // A's label shows its 5000 ms as minutes and seconds, 00:05.
        assertEquals("00:05", ((TextView) player.findViewById(R.id.text_repeat_a)).getText().toString());
        player.findViewById(R.id.image_close).performClick();
        settle();
        assertTrue(!player.findViewById(R.id.video_ab_view).isShown());
        // the menu's row turns A-B repeat off again
        tapVideo(player, 0.5f);
        player.findViewById(R.id.video_overlay_setting).performClick();
        settle();
        click(player, player.getString(R.string.player_ab_repeat));
        // The menu row toggles A-B repeat, so a second use turns it off.
        assertTrue(!controller.isAbRepeat());
        // Playback was paused at the play/pause check above, so it is restarted before moving on.
        controller.startPlayback();
        settle();
        // Next moves from Birthday to Holiday, which keeps playing.
        player.findViewById(R.id.video_overlay_next).performClick();
        settle();
        assertEquals("Holiday.mp4", new File(controller.getCurrentItem().getPath()).getName());
        assertTrue(controller.isPlaying());

        // half the width to the right is half a minute forward in portrait (the clock runs on while it settles)
        controller.seekTo(10000, false);
        settle();
        View surface = player.findViewById(R.id.surface_overlay_view);
        float width = surface.getWidth(), y = surface.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(surface, MotionEvent.ACTION_DOWN, width * 0.2f, y, down);
        for (int i = 1; i <= 5; i++) {
            // Five moves of 0.1 width carry the finger from 20% to 70%, half the width: 10 s plus
            // 30 s gives 40 s, and the 38–44 s window allows for the clock running on.
            touch(surface, MotionEvent.ACTION_MOVE, width * (0.2f + 0.1f * i), y, down);
        }
        // while the finger moves, the preview box shows the frame, its time and its arrow
        assertTrue(player.findViewById(R.id.video_frame_image).isShown());
        assertTrue(player.findViewById(R.id.indicatie).isShown());
        assertTrue(((TextView) player.findViewById(R.id.video_frame_text)).getText().length() > 0);
        touch(surface, MotionEvent.ACTION_UP, width * 0.7f, y, down);
        settle();
        assertTrue(String.valueOf(controller.getProgress()), controller.getProgress() >= 38000 && controller.getProgress() <= 44000);

        player.findViewById(R.id.video_overlay_back).performClick();
        settle();
        assertTrue(player.isFinishing());
        // Birthday is opened and left in between, so the 38–45 s found on reopening Holiday has to
        // be Holiday's kept position.
        openVideo("Birthday").findViewById(R.id.video_overlay_back).performClick();
        settle();
        player = openVideo("Holiday");
        assertEquals("Holiday.mp4", new File(controller.getCurrentItem().getPath()).getName());
        int resumed = controller.getProgress();
        assertTrue(String.valueOf(resumed), resumed >= 38000 && resumed < 45000);
        VideoHost.assertTappable(player.findViewById(R.id.tv_start_over), player.getString(R.string.video_setting_resume_play_sub3));
        click(player, player.getString(R.string.video_setting_resume_play_sub3));
        // Start over must jump back more than 30 s from the resumed position.
        assertTrue(controller.getProgress() < resumed - 30000);

        // The overlay permission is granted, so the float button can open the floating window.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.video_overlay_float).performClick();
        settle();
        assertTrue(player.isFinishing());
        // The player finishes while the controller keeps playing the same item in the floating
        // window.
        assertEquals(2, controller.getDisplay().getType());
        assertTrue(controller.isPlaying());
        assertEquals("Holiday.mp4", new File(controller.getCurrentItem().getPath()).getName());

        // the floating window's full-screen button takes the video back to the player
        View floating = (View) field(field(controller, "floatingWindow"), "floatView");
        int[][] buttons = {{R.id.float_full, R.string.player_word_full}, {R.id.float_close, R.string.player_word_close},
                {R.id.float_previous, R.string.player_word_previous}, {R.id.float_play, R.string.player_word_pause},
                {R.id.float_next, R.string.player_word_next}, {R.id.float_move, R.string.player_word_resize},
                {R.id.float_10_back, R.string.audio_editor_rewind_word}, {R.id.float_10_forward, R.string.audio_editor_forward_word}};
        for (int[] button : buttons) {
            VideoHost.assertTappable(floating.findViewById(button[0]), player.getString(button[1]));
        }
        // a turn of the device leaves the floating window where it stands
        android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) field(field(controller, "floatingWindow"), "floatParams");
        // The position is copied to a string first because at is a live object whose fields the
        // broadcast could change.
        String place = at.x + "," + at.y;
        player.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        settle();
        assertEquals(place, at.x + "," + at.y);
        floating.findViewById(R.id.float_full).performClick();
        settle();
        assertEquals(1, controller.getDisplay().getType());
        // The full-screen button starts VideoPlayActivity from the application, not from an
        // activity.
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // The floating window is closed so it does not outlive the test.
        controller.hideFloating();
    }

    /** Whether the view draws at the given shares of its width and height. */
    static boolean drawnAt(View view, float x, float y) {
        // The view is drawn into a bitmap of its own size, which the class's native graphics mode
        // makes real pixels.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // A share of 0.3 on a 100-pixel-wide view samples column 30; any alpha above zero counts
        // as drawn.
        return android.graphics.Color.alpha(bitmap.getPixel((int) (x * view.getWidth()), (int) (y * view.getHeight()))) > 0;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses;
        // setAccessible opens private fields.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
