/*
 * Tests reading subtitle files and the video player's subtitle features. The first test writes
 * SRT, VTT and ASS texts to files, parses them with SubtitleParser and looks lines up by
 * millisecond in a Timeline. The second serves a subtitle file from a local server whose address
 * travels through the subtitle.url system property, then searches and downloads it through the
 * player's dialogs. It then checks the shown line, its drag, the time offset, a subtitle file
 * beside the next video and switching subtitles off. Playback time there moves only as seek and
 * play advance the main looper.
 */
package app.subtitle.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.reflect.VideoPlayOpener;

import app.media2.MediaDb;
import app.media3.AppDirectories;
import app.video.VideoHost;
import app.video.dialog.SubtitleDownloadDialog;
import app.video.dialog.SubtitleLanguageDialog;
import app.video.dialog.SubtitleResultDialog;
import host.server.Servers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.timeline.Timeline;
import player.timeline.TimelineNode;
import video.player.hd.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {

    private static Timeline parse(String name, String text) throws Exception {
        // Each text is written as UTF-8 to a file of the given name under target/subtitle-parse;
        // when the parser gives a null head, as for text of no known format, parse returns null.
        File file = new File("target/subtitle-parse", name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        TimelineNode head = SubtitleParser.parse(file);
        return head == null ? null : new Timeline(name, head);
    }

    @Test
    public void readsSrtVttAndAssTimes() throws Exception {
        Timeline srt = parse("a.srt", "1\r\n00:00:01,000 --> 00:00:04,000\r\n<i>First</i> line\r\nsecond row\r\n\r\n"
                + "2\r\n00:00:03,500 --> 00:00:05,250\r\nOverlapping\r\n\r\n3\r\n00:00:03,500 --> 00:00:05,000\r\nSame start\r\n");
        // At 3400 ms only cue 1 (1000 to 4000) applies; the italic tag is dropped and the CRLF
        // lines are joined by a newline.
        assertEquals("First line\nsecond row", srt.findNode(3400).getText());
        // At 3600 ms cues 2 and 3, both starting at 3500, come back as one node with the later end
        // of 5250, and cue 1 is not in it even though it runs to 4000.
        assertEquals("Overlapping\nSame start", srt.findNode(3600).getText());
        assertEquals(5250, srt.findNode(3600).getEnd());
        // 500 ms lies before the first cue, so no node is found.
        assertNull(srt.findNode(500));
        // 01:02.500 is 62500 ms and 01:04.000 is 64000 ms, so 63000 falls inside; the align:start
        // setting stays out of the text.
        Timeline vtt = parse("b.vtt", "WEBVTT\n\n01:02.500 --> 01:04.000 align:start\nVtt cue\n");
        assertEquals("Vtt cue", vtt.findNode(63000).getText());
        // 0:00:02.50 to 0:00:03.00 is 2500 to 3000 ms, so 2700 finds the line and 3100 finds none;
        // the {\b1} override is removed, \N becomes a newline, and the comma survives because Text
        // is the last field.
        Timeline ass = parse("c.ass", "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:02.50,0:00:03.00,Default,,0,0,0,,{\\b1}Hi, there\\Nnext\n");
        assertEquals("Hi, there\nnext", ass.findNode(2700).getText());
        assertNull(ass.findNode(3100));
        assertNull(parse("d.srt", "not a subtitle\n"));
    }

    @Test
    public void searchedSubtitleIsDownloadedShownAndMovedByTheOffset() throws Exception {
        // Servers.start is given the parent of this folder, so the subtitles folder lies inside
        // the served root.
        File web = new File("target/subtitle-web/subtitles");
        web.mkdirs();
        Files.write(new File(web, "Holiday.srt").toPath(),
                "1\n00:00:00,000 --> 00:10:00,000\nHello holiday\n\n2\n00:10:00,000 --> 00:20:00,000\nSecond line\n".getBytes());
        Servers servers = Servers.start(web.getParentFile(), 0);
        try {
            // The address Servers reports is passed on through this system property; the finally
            // block clears it and stops the server even if an assert fails.
            System.setProperty("subtitle.url", servers.getProperties().get("subtitle.url"));
            File dir = app.video.folder.VideoFileTaskTest.fresh("subtitle-media", "Movies/Holiday.mp4", "Movies/Birthday.mp4");
            for (String name : new String[]{"Holiday", "Birthday"}) {
                // Both videos get 1800000 ms, 30 minutes, with no preparation delay, for the
                // player shadow.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "Movies/" + name + ".mp4").getPath()), new ShadowMediaPlayer.MediaInfo(1800000, 0));
            }
            Activity home = VideoHost.start(dir);
            List<MediaItem> videos = MediaDb.queryMediaItems(1, new MediaSet(-1), false);
            // Runs only while the query comes back empty, at most twice, saving Holiday at i 0 and
            // Birthday at i 1 with media type 1, the same 1 the query passes first.
            for (int i = 0; videos.isEmpty() && i < 2; i++) {
                // until the library scan (J2) takes the files in, they are saved here as the scan would
                MediaItem item = new MediaItem();
                item.setPath(new File(dir, i == 0 ? "Movies/Holiday.mp4" : "Movies/Birthday.mp4").getPath());
                item.setTitle(i == 0 ? "Holiday" : "Birthday");
                item.setMediaType(1);
                item.setDuration(120000);
                item.setSize(new File(item.getPath()).length());
                MediaDb.saveMediaItems(java.util.Collections.singletonList(item));
            }
            videos = MediaDb.queryMediaItems(1, new MediaSet(-1), false);
            // Holiday's index in the query result is 0 or 1, whatever order the database returns;
            // 1 - holiday later picks Birthday.
            int holiday = videos.get(0).getPath().endsWith("Holiday.mp4") ? 0 : 1;
            VideoPlayOpener.doVideoItemClicked(home, videos, videos.get(holiday));
            VideoPlayActivity player = VideoHost.next(home);
            TextView subtitle = player.findViewById(R.id.player_subtitle_view);
            assertEquals("", subtitle.getText().toString());

            // the player's menu, its Subtitle entry, then the subtitle panel's Search subtitles
            player.findViewById(R.id.video_overlay_setting).performClick();
            VideoHost.settle();
            VideoHost.click(player, player.getString(R.string.subtitle));
            VideoHost.click(player, player.getString(R.string.search_subtitle));
            SubtitleDownloadDialog search = find(player, SubtitleDownloadDialog.class);
            // the search dialog says what it is for, with Cancel and Search a finger can take
            assertTrue(VideoHost.texts(search.getView()).contains(player.getString(R.string.search_subtitle)));
            VideoHost.assertTappable(search.getView().findViewById(R.id.subtitle_cancel), player.getString(R.string.cancel));
            VideoHost.assertTappable(search.getView().findViewById(R.id.subtitle_confirm), player.getString(R.string.select_media_search));
            VideoHost.assertTappable(search.getView().findViewById(R.id.subtitle_edit), null);
            // the language line opens the language picker, where each chosen language has its Remove
            TextView languages = search.getDialog().findViewById(R.id.subtitle_language);
            // The language line is Spanned text; calling onClick on its first ClickableSpan does
            // what a tap on the link would.
            Spanned link = (Spanned) languages.getText();
            link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(languages);
            VideoHost.settle();
            SubtitleLanguageDialog picker = find(player, SubtitleLanguageDialog.class);
            VideoHost.assertTappable(picker.getDialog().findViewById(R.id.language_item_remove), player.getString(R.string.player_word_remove));
            // the list of all languages comes from the app's language table; a tap on one chooses it
            RecyclerView all = picker.getDialog().findViewById(R.id.subtitle_language_recycler2);
            List<com.lb.country.Language> known = com.lb.country.CountryHelper.getInstance(player).getAllLanguages();
            int french = 0;
            // French's position in the language table is found by name, so the test does not
            // depend on the table's order.
            while (!"French".equals(known.get(french).getName())) {
                french++;
            }
            all.scrollToPosition(french);
            VideoHost.settle();
            android.view.View row = all.findViewHolderForAdapterPosition(french).itemView;
            VideoHost.assertTappable(row, "French");
            row.performClick();
            VideoHost.settle();
            assertTrue(all.findViewHolderForAdapterPosition(french).itemView.findViewById(R.id.language_item_select).isSelected());
            // After French is picked, the chosen list holds two languages.
            assertEquals(2, ((RecyclerView) picker.getDialog().findViewById(R.id.subtitle_language_recycler1)).getAdapter().getItemCount());
            VideoHost.assertTappable(picker.getDialog().findViewById(R.id.subtitle_confirm), player.getString(R.string.ok));
            VideoHost.assertTappable(picker.getDialog().findViewById(R.id.subtitle_cancel), player.getString(R.string.cancel));
            picker.dismiss();
            VideoHost.settle();
            search.getDialog().findViewById(R.id.subtitle_confirm).performClick();
            SubtitleResultDialog results = null;
            // The result dialog appears only after the search answers, so it is polled for up to
            // 50 settles.
            for (int i = 0; i < 50 && results == null; i++) {
                VideoHost.settle();
                results = find(player, SubtitleResultDialog.class);
            }
            RecyclerView list = results.getDialog().findViewById(R.id.subtitle_search_recycler);
            // The single row stands for the one Holiday.srt served.
            assertEquals(1, list.getAdapter().getItemCount());
            // the results say what they are, with Cancel and Download a finger can take
            assertTrue(VideoHost.texts(results.getView()).contains(player.getString(R.string.subtitles_selection)));
            VideoHost.assertTappable(results.getView().findViewById(R.id.subtitle_cancel), player.getString(R.string.cancel));
            VideoHost.assertTappable(results.getView().findViewById(R.id.subtitle_confirm), player.getString(R.string.subtitle_download_word));
            // the row is a finger's size with its name and its choice mark, which shows the row chosen once tapped
            TextView name = list.getChildAt(0).findViewById(R.id.search_result_item_name);
            VideoHost.assertTappable(list.getChildAt(0), name.getText().toString());
            ImageView mark = list.getChildAt(0).findViewById(R.id.search_result_item_select);
            assertTrue(mark.isShown() && mark.getDrawable() != null && !mark.isSelected());
            list.getChildAt(0).performClick();
            VideoHost.settle();
            assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.search_result_item_select)).isSelected());
            results.getDialog().findViewById(R.id.subtitle_confirm).performClick();
            for (int i = 0; i < 50 && subtitle.getText().length() == 0; i++) {
                VideoHost.settle();
            }
            // The download keeps the served file's name inside AppDirectories.subtitleDir.
            assertTrue(new File(AppDirectories.subtitleDir, "Holiday.srt").isFile());
            // Playback stands near 0 ms, inside the first cue, which runs from 0 to 10:00.
            assertEquals("Hello holiday", subtitle.getText().toString());
            // the line stands centred across the width under the picture; a finger's drag moves it up, and it stays centred
            VideoHost.settle();
            assertCentred(player, subtitle);
            // (a tap on each of the first-run help pages takes them away first)
            for (int page : new int[]{R.id.fragment_video_player_guide1, R.id.fragment_video_player_guide2}) {
                player.findViewById(page).performClick();
                VideoHost.settle();
            }
            int top = subtitle.getTop();
            int[] at = new int[2];
            subtitle.getLocationInWindow(at);
            // The drag starts at the subtitle's centre in window coordinates and is dispatched
            // through the decor view.
            float x = at[0] + subtitle.getWidth() / 2f, y = at[1] + subtitle.getHeight() / 2f;
            // 100 dp in pixels; at density 1 this is 100 px, so the line should rise 100 px.
            float up = 100 * player.getResources().getDisplayMetrics().density;
            long down = android.os.SystemClock.uptimeMillis();
            for (float[] step : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, up},
                    {android.view.MotionEvent.ACTION_UP, up}}) {
                // Down, move and up share one down time, and move and up sit up pixels above the
                // start, which makes a straight upward drag.
                android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, (int) step[0], x, y - step[1], 0);
                player.getWindow().getDecorView().dispatchTouchEvent(event);
                event.recycle();
            }
            // A new layout pass is forced and settled so that getTop reflects the drag before the
            // comparison.
            subtitle.requestLayout();
            VideoHost.settle();
            // The line's top rose by the drag's length, within 2 px for rounding.
            assertEquals(top - up, subtitle.getTop(), 2);
            assertCentred(player, subtitle);

            // The panel opened here holds the subtitle_offset_time field that is typed into below.
            player.videoOverlayController.showEqualizerPanel();
            VideoHost.settle();
            ((EditText) player.getWindow().getDecorView().findViewById(R.id.subtitle_offset_time)).setText("600");
            VideoHost.settle();
            // Typed as 600, the offset reads back as 600000, a thousand times the entry.
            assertEquals(600000, AudioController.getInstance().getCurrentItem().getTrackCount());
            // Near 0 ms plus the 600000 ms offset lands on 10:00, the start of cue 2.
            assertEquals("Second line", subtitle.getText().toString());

            // the next video's subtitle is the file beside it
            Files.write(new File(dir, "Movies/Birthday.srt").toPath(), ("1\n00:00:00,000 --> 00:00:03,000\nHappy birthday\n\n"
                    + "2\n00:00:03,000 --> 00:00:06,000\nCake\n\n3\n00:00:07,000 --> 00:00:09,000\nCandles\n").getBytes());
            // Switches to the other video, Birthday, whose subtitle file was just written beside
            // it with cues at 0 to 3000, 3000 to 6000 and 7000 to 9000 ms.
            AudioController.getInstance().setPlaylist(null, 1 - holiday, 2);
            for (int i = 0; i < 20 && !subtitle.getText().toString().equals("Happy birthday"); i++) {
                VideoHost.settle();
            }
            assertEquals("Happy birthday", subtitle.getText().toString());
            // while it plays, each second shows the line of its time, across lines end to end and a gap, none after the last
            seek(500);
            // Starting at 500 ms and checking before each 1000 ms step reads at 500, 1500 and 2500
            // (Happy birthday), 3500 to 5500 (Cake), 6500 (the gap), 7500 and 8500 (Candles), then
            // 9500 and 10500 after the last line.
            for (String line : new String[]{"Happy birthday", "Happy birthday", "Happy birthday", "Cake", "Cake", "Cake", "",
                    "Candles", "Candles", "", ""}) {
                assertEquals(line, subtitle.getText().toString());
                play(1000);
            }
            // with subtitles switched off the video plays on across the line ends
            player.getWindow().getDecorView().findViewById(R.id.subtitle_select_box).performClick();
            seek(500);
            // From 500 ms, 8000 ms of clock should end near 8500 ms, within 100 ms, which shows
            // playback did not stop at a line's end.
            play(8000);
            assertEquals(android.view.View.GONE, subtitle.getVisibility());
            assertEquals(8500, AudioController.getInstance().getProgress(), 100);
        } finally {
            System.clearProperty("subtitle.url");
            servers.stop();
        }
    }

    /** Seeks the playing video; the seek runs on the player's thread, the clock stands still meanwhile. */
    private static void seek(int to) throws Exception {
        AudioController.getInstance().seekTo(to, true);
        // Ten rounds of 20 ms real sleep give the player's thread time, and idle runs what that
        // thread posted back without moving the main looper clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Lets the clock run in the 20 ms steps the line's ticker waits at most. */
    private static void play(long ms) {
        // Steps of 20 ms, so 1000 ms takes 50 steps and no ticker wait is skipped.
        for (long at = 0; at < ms; at += 20) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The line (its text centred in it) stands at the middle of the screen's width. */
    private static void assertCentred(Activity activity, TextView line) {
        int[] at = new int[2];
        line.getLocationOnScreen(at);
        // The line's centre on screen has to sit at half the decor view's width, within 2 px.
        assertEquals(activity.getWindow().getDecorView().getWidth() / 2f, at[0] + line.getWidth() / 2f, 2);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Only fragments of the activity's own manager are searched and the first match wins; null
        // means no such dialog is shown yet, which the result polling relies on.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
