/*
 * Checks the duplicate finder reached from the video home menu through settings. Two videos of the
 * same content are grouped as duplicates. Confirming delete, after one cancelled attempt, takes
 * the copy out of the library. ours counts the library's videos whose paths lie under the test
 * folder, so files from other tests do not affect the counts.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.media2.MediaDb;
import app.overlay.AdManager;
import app.video.VideoHost;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaItemGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.player.hd.videoplayer.R;

/** J22: two files of the same content found as duplicates from the video settings, the copy taken out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DuplicateFinderTest {

    @Test
    public void findsIdenticalFilesAndRemovesTheCopy() throws Exception {
        VideoHost.videos("v-duplicate", false, "Other/Single.mp4");
        File dir = VideoHost.videos("v-duplicate", true, "Movies/Holiday.mp4", "Backup/Holiday copy.mp4");
        Activity home = VideoHost.start(dir);
        // ours reaching 3 includes Other/Single.mp4, so both VideoHost.videos calls place their
        // files under the same dir.
        VideoHost.await(() -> ours(home, dir) == 3);
        home.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(home.getString(R.string.video_left_menu_setting));
        Activity settings = VideoHost.next(home);
        VideoHost.click(settings, settings.getString(R.string.video_settings_filter_duplicate));
        ActivityFilterDuplicate finder = VideoHost.next(settings);
        VideoHost.await(() -> finder.loaded);

        List<String> pair = new ArrayList<>();
        for (MediaItemGroup group : finder.groups) {
            // Takes only groups whose leading item lies under dir and gathers every member's file
            // name.
            if (group.getItem().getPath().startsWith(dir.getPath())) {
                for (Object item : group.getItems()) {
                    pair.add(new File(((MediaItem) item).getPath()).getName());
                }
            }
        }
        // Natural order makes the check independent of group order. A space sorts before a period,
        // so Holiday copy.mp4 comes before Holiday.mp4.
        pair.sort(null);
        assertEquals(List.of("Holiday copy.mp4", "Holiday.mp4"), pair);
        // the found file's menu button shows its word, and the toolbar's delete button its picture
        View row = VideoHost.find(finder.findViewById(R.id.recyclerview), "Holiday");
        // Climbs from the found text to the ancestor that holds the row's menu button.
        while (row.findViewById(R.id.image_menu) == null) {
            row = (View) row.getParent();
        }
        VideoHost.assertTappable(row.findViewById(R.id.image_menu), "More");
        VideoHost.assertTappable(finder.findViewById(R.id.menu_delete), null);

        // a delete cancelled once leaves the copy offered the next time
        finder.findViewById(R.id.menu_delete).performClick();
        // Cancel is matched upper-cased, the way the dialog shows it, while OK is matched as the
        // string stands.
        VideoHost.clickInDialog(finder.getString(R.string.cancel).toUpperCase());
        finder.findViewById(R.id.menu_delete).performClick();
        VideoHost.clickInDialog(finder.getString(R.string.ok));
        assertEquals(0, finder.items.size());
        // Three of dir's videos minus the deleted copy leaves 2 in the library.
        assertEquals(2, ours(home, dir));
    }

    /** How many videos of the folder the library holds. */
    private static int ours(Activity activity, File dir) {
        // Counts by path prefix, so a sibling folder whose name begins with dir's path would be
        // counted too.
        int count = 0;
        for (Object item : MediaDb.queryMediaItems(1, AdManager.createAllMusicSet(activity, 1), false)) {
            count += ((MediaItem) item).getPath().startsWith(dir.getPath()) ? 1 : 0;
        }
        return count;
    }
}
