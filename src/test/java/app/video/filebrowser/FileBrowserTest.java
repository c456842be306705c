/*
 * Indexes three videos in two folders, opens the file browser from the last row of the home
 * screen's list, and walks from the storage root into Movies and on to one video. It checks the
 * storage size line, the names shown at each level, the activity the video's row asks for, and
 * that back goes up one level again.
 */
package app.video.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoHost;

import com.prisario.music.activity.video.ActivityFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import video.player.hd.videoplayer.R;

/** J23: the file browser from the home screen's folder row lists a given folder and plays a video. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    @Test
    public void browsesStorageAndPlaysAVideo() throws Exception {
        Activity home = VideoHost.start(VideoHost.videos("v-browser", false,
                "Movies/Holiday.mp4", "Movies/Birthday.mp4", "Camera/Beach.mp4"));
        RecyclerView folders = home.findViewById(R.id.recyclerview);
        // click only finds views that are laid out, so the list is first scrolled to its last
        // item, where the folder row sits, and settled.
        folders.scrollToPosition(folders.getAdapter().getItemCount() - 1);
        VideoHost.settle();
        VideoHost.click(home, home.getString(R.string.video_left_menu_directory));
        ActivityFile files = VideoHost.next(home);
        // the storage row shows the used and total sizes of the host's filesystem that holds the storage folder
        String size = ((TextView) files.findViewById(R.id.tv_file_storage_size)).getText().toString();
        // The expected total is formatted with the same Formatter from the same directory's total
        // space, so the text matches exactly. Rejecting a leading "0 B" requires a used size that
        // is not zero.
        String total = Formatter.formatFileSize(files, Environment.getExternalStorageDirectory().getTotalSpace());
        assertTrue(size, size.endsWith(" / " + total) && !size.startsWith("0 B"));

        files.findViewById(R.id.layout_file_storage).performClick();
        VideoHost.settle();
        List<String> texts = VideoHost.texts(files.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Camera", "Movies")));

        VideoHost.click(files, "Movies");
        texts = VideoHost.texts(files.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Birthday.mp4", "Holiday.mp4")));
        // Beach.mp4 lives under Camera, so its absence shows that the list holds only the opened
        // folder.
        assertTrue(texts.toString(), !texts.contains("Beach.mp4"));

        VideoHost.click(files, "Holiday.mp4");
        // The player is never started; the test only reads the class name of the recorded intent.
        Intent play = Shadows.shadowOf(files).getNextStartedActivity();
        assertEquals("com.prisario.music.activity.video.VideoPlayActivity", play.getComponent().getClassName());

        // back goes up to the storage root
        files.onBackPressed();
        VideoHost.settle();
        assertTrue(VideoHost.texts(files.getWindow().getDecorView()).contains("Camera"));
    }
}
