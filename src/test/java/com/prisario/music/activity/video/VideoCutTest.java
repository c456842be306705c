package com.prisario.music.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.overlay.RequestCodes;
import app.video.VideoHost;
import app.video.cut.VideoCutter;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.VideoCutRangeView;

import d.b.d.h.video.VideoRangePlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import video.player.hd.videoplayer.R;

/**
 * J21: the cut screen opened from a video's menu: the range dragged on the strip is the range the
 * cutter gets, the file is named after the video (the next free number) in the cut folder, and the
 * cut writes it on the host's extractor and muxer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoCutTest {

    static void touch(VideoCutRangeView view, int action, float fraction, long down) {
        float x = 12 * view.getResources().getDisplayMetrics().density;
        x += fraction * (view.getWidth() - 2 * x);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a handle from one fraction of the strip to another. */
    static void drag(VideoCutRangeView view, float from, float to) throws Exception {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, from, down);
        touch(view, MotionEvent.ACTION_MOVE, (from + to) / 2, down);
        touch(view, MotionEvent.ACTION_MOVE, to, down);
        touch(view, MotionEvent.ACTION_UP, to, down);
        VideoHost.settle();
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void cutsTheDraggedRange() throws Exception {
        File root = VideoHost.videos("v-cut", false, "Movies/Birthday.mp4");
        String source = new File(root, "Movies/Birthday.mp4").getPath();
        // the host's extractor holds one video track of three samples for the file
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 180);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4);
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), format, samples);
        // and plays it for 20 s (the cutter keeps at least 1 s between the handles)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // all-files access stays off, a device's default: the clip is saved through the media store
        Activity home = VideoHost.start(root);
        VideoHost.click(home, "Movies");
        FolderVideoActivity folder = VideoHost.next(home);
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_more).performClick();
        VideoHost.clickInDialog(folder.getString(R.string.cut_video));
        VideoCutActivity cut = VideoHost.next(folder);

        VideoCutRangeView range = cut.findViewById(R.id.video_cut_range_view);
        // the range opens once the preview player has the video ready
        VideoHost.await(range::isEnabled);
        // back, save and play show their words on placeholders a finger can tap
        VideoHost.assertTappable(cut.findViewById(R.id.title_back), cut.getString(R.string.player_word_back));
        VideoHost.assertTappable(cut.findViewById(R.id.title_save), cut.getString(R.string.player_word_save));
        VideoHost.assertTappable(cut.findViewById(R.id.video_cut_play), cut.getString(R.string.play));
        assertEquals(0f, range.getStartFraction(), 0f);
        assertEquals(1f, range.getEndFraction(), 0f);
        // the whole video played to its end shows play again
        cut.findViewById(R.id.video_cut_play).performClick();
        VideoHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        VideoHost.await(() -> VideoHost.shows(cut.getWindow().getDecorView(), cut.getString(R.string.play)));
        assertTrue(VideoHost.shows(cut.getWindow().getDecorView(), cut.getString(R.string.play)));
        drag(range, 0f, 0.25f);
        drag(range, 1f, 0.75f);
        assertEquals(0.25f, range.getStartFraction(), 0.01f);
        assertEquals(0.75f, range.getEndFraction(), 0.01f);
        // the preview now plays that range
        VideoRangePlayer preview = (VideoRangePlayer) field(cut, VideoCutActivity.class, "playerController");
        assertEquals(5000, preview.getStartPosition(), 50);
        assertEquals(15000, preview.getEndPosition(), 50);
        // play starts the preview (from the range's start once the end is reached) and goes with its word
        // while the preview plays
        cut.findViewById(R.id.video_cut_play).performClick();
        VideoHost.settle();
        cut.findViewById(R.id.video_cut_play).performClick();
        VideoHost.settle();
        assertTrue(preview.isPlaying());
        assertTrue(!VideoHost.shows(cut.getWindow().getDecorView(), cut.getString(R.string.play)));

        // a name already taken in the cut folder moves the suggestion on to the next number
        File[] earlier = new File(RequestCodes.CUT_DIR).listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        File taken = new File(RequestCodes.CUT_DIR, "Cut_Birthday_1.mp4");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        cut.findViewById(R.id.title_save).performClick();
        VideoHost.settle();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edit);
        assertEquals("Cut_Birthday_2", name.getText().toString());
        VideoHost.clickInDialog("OK");
        VideoHost.await(() -> !VideoCutter.isRunning());

        // the cutter got the dragged range of the video's length
        Object cutter = field(cut, VideoCutActivity.class, "videoCutter");
        long length = ((MediaItem) field(cut, VideoCutActivity.class, "mediaItem")).getDuration();
        assertEquals(length / 4, (long) field(cutter, VideoCutter.class, "startTime"), 5);
        assertEquals(length * 3 / 4, (long) field(cutter, VideoCutter.class, "endTime"), 5);

        // the written file, in the media store's DCIM/VideoPlayerCut folder, holds the track's samples and the share dialog names it
        File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoPlayerCut/Cut_Birthday_2.mp4");
        assertArrayEquals(samples, Files.readAllBytes(written.toPath()));
        TextView saved = ShadowDialog.getLatestDialog().findViewById(R.id.video_name);
        assertTrue(saved.getText().toString(), saved.getText().toString().endsWith(written.getPath()));
        // the saved dialog's Share and OK are big enough to tap
        VideoHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.delete_share), cut.getString(R.string.share));
        VideoHost.assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm), "OK");
        VideoHost.clickInDialog("OK");
        assertTrue(cut.isFinishing());
    }
}
