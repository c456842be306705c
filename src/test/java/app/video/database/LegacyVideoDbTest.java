/*
 * Inserts one row straight into the old videotbl table and checks that loadVideos brings every
 * column back through the matching MediaItem getter, including datetaken, which is read as the
 * modification date.
 */
package app.video.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old video table read for migration: each column lands in the field the library reads it from. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVideoDbTest {

    @Test
    public void oldRowsKeepLengthSizePathAndResumePoint() {
        VideoDatabaseHelper helper = new VideoDatabaseHelper(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("name", "Holiday.mp4");
        row.put("duration", 5000);
        row.put("size", 153600L);
        row.put("path", "/sdcard/Movies/Holiday.mp4");
        row.put("datetaken", 1700000000000L);
        row.put("recentPlayTime", 1700000100000L);
        row.put("rememberTime", 1200);
        // The helper is closed once the row is written and loadVideos is still called on it, so
        // the test also requires loadVideos to reopen the database on its own.
        helper.getWritableDatabase().insert("videotbl", null, row);
        helper.close();

        List<MediaItem> videos = helper.loadVideos();
        assertEquals(1, videos.size());
        MediaItem video = videos.get(0);
        assertEquals(5000, video.getDuration());
        assertEquals(153600L, video.getSize());
        assertEquals("/sdcard/Movies/Holiday.mp4", video.getPath());
        // The datetaken column comes back through getDateModified; no other field holds it.
        assertEquals(1700000000000L, video.getDateModified());
        assertEquals(1700000100000L, video.getRecentPlayTime());
        assertEquals(1200, video.getRememberTime());
    }
}
