/*
 * Exercises the video player's controls end to end under Robolectric, starting from a home screen
 * built over a folder of two videos. Small helpers feed swipes and taps to the views and let
 * posted work run after each one, and current reads the playing file from the shared
 * AudioController singleton. The single test runs one long path through the controls. It goes from
 * the help pages through locking, ratio, rotation, speed, queue, capture, double-tap, swipe
 * gestures and the menu panels. It then switches to audio playback, where the home screen's mini
 * controller and its queue take over, and finally returns to the player. Each step relies on the
 * state the one before it left in the player and the controller.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media3.VideoSettings;
import app.video.VideoHost;
import app.video.player.PlayerMenuFragment;
import app.video.player.VideoPlayerHelpFragment1;
import app.video.player.VideoPlayerHelpFragment2;

import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.mediaplayer.player.module.SleepTimerController;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import video.player.hd.videoplayer.R;

/**
 * J17, the player's controls: the help pages, screen lock, aspect ratio, brightness and volume
 * swipes, the player menu's subtitle panel, ratio, sleep and "play as audio" rows, and the home screen's mini
 * controller with its queue (on a tall screen, where the queue sheet has room for its rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoControlsTest {

    /** Drags across the surface from one point to another (fractions of its size) in four steps. */
    static void swipe(View surface, float x0, float y0, float x1, float y1) throws Exception {
        // Positions are fractions of the view's size turned into pixels. On a 1000 px wide
        // surface, a swipe from 0.2 to 0.8 presses at 200, moves to 350, 500, 650 and 800, and
        // lifts at 800.
        float w = surface.getWidth(), h = surface.getHeight();
        // Every event carries this one down time, so the view reads the press, the moves and the
        // lift as a single gesture.
        long down = SystemClock.uptimeMillis();
        VideoPlayTest.touch(surface, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, down);
        for (int i = 1; i <= 4; i++) {
            VideoPlayTest.touch(surface, MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * i / 4) * w, (y0 + (y1 - y0) * i / 4) * h, down);
        }
        VideoPlayTest.touch(surface, MotionEvent.ACTION_UP, x1 * w, y1 * h, down);
        // Settling after the lift lets any work the gesture posted run before the caller makes its
        // assertions.
        VideoPlayTest.settle();
    }

    static void tap(Activity activity, int id) throws Exception {
        // The lookup starts at the decor view, so ids inside any fragment or overlay attached to
        // the window are found.
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(View parent, int id) throws Exception {
        // Each tap is followed by a settle, so the screens or panels it opens are present when the
        // next line looks for them.
        parent.findViewById(id).performClick();
        VideoPlayTest.settle();
    }

    static String current() {
        // Only the file name of the current item's path is returned, so tests compare against
        // plain names such as Holiday.mp4.
        return new File(AudioController.getInstance().getCurrentItem().getPath()).getName();
    }

    @Test
    public void lockRatioGesturesMenuAndMiniController() throws Exception {
        VideoPlayTest steps = new VideoPlayTest();
        // The host's start method is called by reflection with one File parameter, on a folder
        // that videoFolderIn fills with the two named videos.
        Activity home = (Activity) VideoPlayTest.host("start", new Class<?>[]{File.class}, VideoPlayTest.videoFolderIn("video-controls", "Holiday", "Birthday"));
        VideoPlayTest.click(home, "Movies");
        Activity folder = steps.next(home);
        VideoPlayTest.click(folder, "Birthday");
        VideoPlayActivity player = (VideoPlayActivity) steps.next(folder);
        // The surface has to be ready before the controller is read or the overlay is touched.
        VideoPlayTest.surfaceReady(player);
        AudioController controller = AudioController.getInstance();
        View surface = player.findViewById(R.id.surface_overlay_view);

        // the first video opens on the help pages: a tap turns to the second, another closes them
        assertTrue(player.getControllerFragment() instanceof VideoPlayerHelpFragment1);
        // Each guide page closes on a tap on its own root view, and after the second one closes,
        // no controller fragment is left.
        tap(player, R.id.fragment_video_player_guide1);
        assertTrue(player.getControllerFragment() instanceof VideoPlayerHelpFragment2);
        tap(player, R.id.fragment_video_player_guide2);
        assertEquals(null, player.getControllerFragment());

        // paused and locked, a swipe no longer seeks; unlocking brings the controls back
        tap(player, R.id.video_overlay_play);
        assertTrue(!controller.isPlaying());
        int paused = controller.getProgress();
        tap(player, R.id.video_overlay_unlocked);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_overlay_locked).getVisibility());
        swipe(surface, 0.2f, 0.5f, 0.8f, 0.5f);
        assertEquals(paused, controller.getProgress());
        tap(player, R.id.video_overlay_locked);
        assertEquals(View.GONE, player.findViewById(R.id.video_overlay_locked).getVisibility());

        // the ratio button steps the display mode (a tap on the video brings the controls up)
        VideoPlayTest.tapVideo(player, 0.5f);
        VideoHost.assertTappable(player.findViewById(R.id.video_overlay_scale), player.getString(R.string.player_word_ratio));
        tap(player, R.id.video_overlay_scale);
        // A single tap on the ratio button leaves display mode 1.
        assertEquals(1, player.getDisplayMode());
        // the rotate button steps automatic, landscape, portrait and says which it asks for
        VideoHost.assertTappable(player.findViewById(R.id.video_overlay_rotate), player.getString(R.string.player_word_rotate));
        // turns and said are parallel arrays, so the i-th tap must request turns[i] and toast
        // said[i]. Three taps run landscape, portrait, then full-sensor automatic.
        int[] turns = {ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR};
        String[] said = {"Landscape", "Portrait", "Automatic"};
        for (int i = 0; i < turns.length; i++) {
            tap(player, R.id.video_overlay_rotate);
            assertEquals(turns[i], player.getRequestedOrientation());
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }

        // the speed button opens the speed panel: presets and steps show their words and set the speed
        tap(player, R.id.video_overlay_speed);
        // Each pair is a view id and the string it must show while staying big enough to tap.
        int[][] speeds = {{R.id.image_speed_sub, R.string.player_speed_minus}, {R.id.image_speed_add, R.string.player_speed_plus},
                {R.id.image_speed_reset, R.string.player_word_reset}, {R.id.tv_speed1, R.string.player_speed_1},
                {R.id.tv_speed2, R.string.player_speed_2}, {R.id.tv_speed3, R.string.player_speed_3},
                {R.id.tv_speed4, R.string.player_speed_4}, {R.id.tv_speed5, R.string.player_speed_5}};
        for (int[] speed : speeds) {
            VideoHost.assertTappable(player.findViewById(speed[0]), player.getString(speed[1]));
        }
        TextView speed = player.findViewById(R.id.tv_curr_sp);
        // The fifth preset sets 4.0, one minus step lowers it by 0.05 to 3.95, and reset returns
        // 1.0. The shown text carries a leading space.
        tap(player, R.id.tv_speed5);
        assertEquals(" 4.0", speed.getText().toString());
        tap(player, R.id.image_speed_sub);
        assertEquals(" 3.95", speed.getText().toString());
        tap(player, R.id.image_speed_reset);
        assertEquals(" 1.0", speed.getText().toString());
        // A tap outside the speed panel removes its views, so the lookup of its speed text then
        // returns null.
        tap(player, R.id.speed_overlay_outside);
        assertEquals(null, player.findViewById(R.id.tv_curr_sp));

        // the queue button opens the player's queue: its rows and its Close
        tap(player, R.id.video_overlay_queue);
        RecyclerView rows = player.findViewById(R.id.queue_overlay_recycler);
        // There are two rows because the folder holds two videos, and the second row must be on
        // screen, not just bound.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).isShown());
        VideoHost.assertTappable(player.findViewById(R.id.image_close_queue), player.getString(R.string.player_word_close));
        tap(player, R.id.image_close_queue);
        assertEquals(null, player.findViewById(R.id.queue_overlay_recycler));

        // a captured frame (the host's texture view gives none, so the frame is handed over as the
        // texture view would) shows with Close, Share and Save
        Object capture = VideoPlayTest.field(player.videoOverlayController, "captureOverlay");
        capture.getClass().getMethod("showCapture", android.graphics.Bitmap.class).invoke(capture,
                android.graphics.Bitmap.createBitmap(160, 90, android.graphics.Bitmap.Config.ARGB_8888));
        VideoPlayTest.settle();
        int[][] actions = {{R.id.video_capture_close, R.string.player_word_close}, {R.id.video_capture_share, R.string.share},
                {R.id.video_capture_save, R.string.player_word_save}};
        for (int[] action : actions) {
            VideoHost.assertTappable(player.findViewById(action[0]), player.getString(action[1]));
        }
        tap(player, R.id.video_capture_close);
        assertEquals(null, player.findViewById(R.id.video_capture_save));

        // with double-tap seeking on, a double tap on the left third shows the rewind tip, on the right third
        // the fast-forward tip
        VideoSettings.getInstance().setDoubleTap(true);
        // Seeking to 30 s leaves room for a full 10 s step back, which the rewind tip then shows
        // as [-00:10].
        controller.seekTo(30000, false);
        VideoPlayTest.settle();
        for (float x : new float[]{0.1f, 0.9f}) {
            long t = SystemClock.uptimeMillis();
            // Each step is a down time, an event time and an action. There are two presses of 50
            // ms each, and the second starts 150 ms after the first, so the surface sees a double
            // tap.
            for (long[] step : new long[][]{{t, t, MotionEvent.ACTION_DOWN}, {t, t + 50, MotionEvent.ACTION_UP},
                    {t + 150, t + 150, MotionEvent.ACTION_DOWN}, {t + 150, t + 200, MotionEvent.ACTION_UP}}) {
                MotionEvent event = MotionEvent.obtain(step[0], step[1], (int) step[2], x * surface.getWidth(), surface.getHeight() / 2f, 0);
                surface.dispatchTouchEvent(event);
                event.recycle();
            }
            // x below 0.5 selects the rewind views, and 0.9 selects the fast-forward views.
            View tip = player.findViewById(x < 0.5f ? R.id.rewind_image : R.id.fast_forward_image);
            assertTrue(tip.isShown() && tip.getBackground() != null);
            TextView time = player.findViewById(x < 0.5f ? R.id.rewind_time_text : R.id.fast_forward_time_text);
            assertEquals(x < 0.5f ? "[-00:10]" : "[+00:10]", time.getText().toString());
            VideoPlayTest.settle();
        }

        // an upward swipe on the left half brightens the window, on the right half raises the volume
        float brightness = player.getWindow().getAttributes().screenBrightness;
        swipe(surface, 0.25f, 0.8f, 0.25f, 0.2f);
        assertTrue(player.getWindow().getAttributes().screenBrightness > Math.max(brightness, 0.5f));
        // The right-half swipe is measured against the volume that AudioHelper reports just before
        // it.
        int volume = AudioHelper.getInstance().getCurrentVolume();
        swipe(surface, 0.75f, 0.8f, 0.75f, 0.2f);
        assertTrue(AudioHelper.getInstance().getCurrentVolume() > volume);

        // the menu's subtitle row opens the subtitle panel: its buttons show their words, big enough to tap,
        // and each colour swatch picks its own colour
        tap(player, R.id.video_overlay_setting);
        // The setting button opens the player menu, and its subtitle row opens the subtitle panel.
        VideoPlayTest.click(player, player.getString(R.string.subtitle));
        int[][] buttons = {{R.id.subtitle_local, R.string.local}, {R.id.subtitle_download, R.string.search_subtitle},
                {R.id.subtitle_offset_minus, R.string.subtitle_offset_minus}, {R.id.subtitle_offset_plus, R.string.subtitle_offset_plus},
                {R.id.subtitle_outside, R.string.subtitle_panel_close}};
        for (int[] button : buttons) {
            VideoHost.assertTappable(player.findViewById(button[0]), player.getString(button[1]));
        }
        View colors = player.findViewById(R.id.subtitle_color_select);
        // Swatches are 44 dp wide and their centres are spread evenly over seven positions. On a
        // 352 px strip at density 1, the step is 308 / 6, about 51.3, so swatch 1 is at about 73.3
        // and swatch 6 at 330.
        float cell = 44 * colors.getResources().getDisplayMetrics().density, step = (colors.getWidth() - cell) / 6;
        for (int i : new int[]{1, 6}) {
            long down = SystemClock.uptimeMillis();
            VideoPlayTest.touch(colors, MotionEvent.ACTION_DOWN, cell / 2 + i * step, colors.getHeight() / 2f, down);
            VideoPlayTest.touch(colors, MotionEvent.ACTION_UP, cell / 2 + i * step, colors.getHeight() / 2f, down);
            // The first tap checks the colour swatch 1 stores, and the second checks the colour
            // swatch 6 stores.
            assertEquals(i == 1 ? 0xFFFE3453 : 0xFFFE6C28, VideoSettings.getInstance().getSubtitleColor());
        }
        // the size bar's second step is 16
        View sizes = player.findViewById(R.id.subtitle_size_select);
        // The thumb is 24 dp, and its centre travels across the width minus one thumb. On a 300 px
        // bar, a third of the travel is 92, so the press lands at 104.
        float thumb = 24 * sizes.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        VideoPlayTest.touch(sizes, MotionEvent.ACTION_DOWN, thumb / 2 + (sizes.getWidth() - thumb) / 3, sizes.getHeight() / 2f, down);
        VideoPlayTest.touch(sizes, MotionEvent.ACTION_UP, thumb / 2 + (sizes.getWidth() - thumb) / 3, sizes.getHeight() / 2f, down);
        assertEquals(16, VideoSettings.getInstance().getSubtitleSize());
        // A tap outside the subtitle panel closes it, so its colour strip is no longer found.
        tap(player, R.id.subtitle_outside);
        assertEquals(null, player.findViewById(R.id.subtitle_color_select));

        // the menu's "Audio" row plays on as audio: the player closes, the home screen's mini controller shows it
        tap(player, R.id.video_overlay_setting);
        // The setting button opens the player menu fragment, which holds the ratio, sleep and
        // audio rows used next.
        assertTrue(player.getControllerFragment() instanceof PlayerMenuFragment);
        // its ratio row sets the display mode, its sleep row the timer
        VideoPlayTest.click(player, player.getString(R.string.ratio_original));
        // The original-ratio row leaves display mode 2, and the 30 min row sets the sleep timer
        // that SleepTimerController reports.
        assertEquals(2, player.getDisplayMode());
        VideoPlayTest.click(player, "30 min");
        assertEquals(30, SleepTimerController.getInstance().getSleepMinutes());
        VideoPlayTest.click(player, player.getString(R.string.player_audio_text));
        assertTrue(player.isFinishing());
        // After the audio row, the controller's display type is 3 and playback goes on while the
        // player finishes.
        assertEquals(3, controller.getDisplay().getType());
        assertTrue(controller.isPlaying());
        View mini = home.findViewById(R.id.video_controller_container);
        assertEquals(View.VISIBLE, mini.getVisibility());
        TextView title = mini.findViewById(R.id.video_to_audio_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Birthday"));
        // its play/pause (playing: selected), next and list buttons show, big enough to tap
        VideoHost.assertTappable(mini.findViewById(R.id.video_to_audio_play_pause), null);
        // The play/pause button is selected while playback runs.
        assertTrue(mini.findViewById(R.id.video_to_audio_play_pause).isSelected());
        VideoHost.assertTappable(mini.findViewById(R.id.video_to_audio_next), null);
        VideoHost.assertTappable(mini.findViewById(R.id.main_list), null);

        // next skips to the other video; the queue lists both
        tap(mini, R.id.video_to_audio_next);
        // With two videos, next moves from Birthday.mp4 to Holiday.mp4, and the mini controller's
        // title follows.
        assertEquals("Holiday.mp4", current());
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Holiday"));
        tap(mini, R.id.main_list);
        // The list button opens the queue as a dialog, so the newest dialog is searched for the
        // list.
        RecyclerView queue = ShadowDialog.getLatestDialog().findViewById(R.id.current_list_listview);
        assertEquals(2, queue.getAdapter().getItemCount());
        // the queue's close button and each row's drag handle and remove button show, big enough to tap
        VideoHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.image_close_queue), null);
        VideoHost.assertTappable(queue.getChildAt(0).findViewById(R.id.current_list_drag), null);
        VideoHost.assertTappable(queue.getChildAt(0).findViewById(R.id.current_list_remove), null);
        // a tap on the other row plays it
        queue.findViewHolderForAdapterPosition(1 - controller.getCurrentIndex()).itemView.performClick();
        VideoPlayTest.settle();
        assertEquals("Birthday.mp4", current());
        ShadowDialog.getLatestDialog().findViewById(R.id.image_close_queue).performClick();
        VideoPlayTest.settle();

        // a tap on the mini controller takes the video back to the player
        tap(mini, R.id.video_to_audio_info_layout);
        player = (VideoPlayActivity) steps.next(home);
        VideoPlayTest.surfaceReady(player);
        assertEquals(1, controller.getDisplay().getType());
        assertEquals("Birthday.mp4", current());
        assertEquals(View.GONE, mini.getVisibility());
    }
}
