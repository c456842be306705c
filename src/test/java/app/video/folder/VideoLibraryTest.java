/*
 * Walks the video library as a user would, over three videos in two folders. It checks the home
 * screen's folder names, counts, order and reverse sort. It then opens one folder's video list to
 * check its row layout and the switch to grid view, and ends on the search screen's filter.
 * VideoHost.next returns the activity the previous click started, so each screen is reached
 * through the one before it. Sort and view choices are read back from the VideoSettings singleton.
 */
package app.video.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media3.VideoSettings;
import app.video.VideoHost;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.video.SearchVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.player.hd.videoplayer.R;

/** J16: the home screen's video folders, a folder's videos with view mode, folder sort and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoLibraryTest {

    @Test
    public void foldersVideosSortViewModeAndSearch() throws Exception {
        // Movies gets Holiday before Birthday on disk, so the sorted order checked below is not
        // just creation order.
        Activity home = VideoHost.start(VideoHost.videos("v-library", false,
                "Movies/Holiday.mp4", "Movies/Birthday.mp4", "Camera/Beach.mp4"));
        List<String> texts = VideoHost.texts(home.getWindow().getDecorView());
        // Counts read "1 video" and "2 videos", so both the singular and plural forms are checked.
        assertTrue(texts.toString(), texts.containsAll(List.of("Camera", "1 video", "Movies", "2 videos")));
        // Camera comes before Movies by default; the reverse sort below must swap them.
        assertTrue(texts.indexOf("Camera") < texts.indexOf("Movies"));
        // the toolbar's buttons show their words, and each folder row its menu button, big enough to tap
        VideoHost.assertTappable(home.findViewById(R.id.menu_search), home.getString(R.string.video_toolbar_search));
        VideoHost.assertTappable(home.findViewById(R.id.menu_safe), home.getString(R.string.video_toolbar_private));
        VideoHost.assertTappable(home.findViewById(R.id.menu_playlist), home.getString(R.string.video_toolbar_playlists));
        VideoHost.assertTappable(home.findViewById(R.id.menu_more), home.getString(R.string.video_toolbar_more));
        // Same climb as in the folder menu helper: from the matched name up to the row holding
        // iv_more.
        View folderRow = VideoHost.find(home.getWindow().getDecorView(), "Movies");
        while (folderRow.findViewById(R.id.iv_more) == null) {
            folderRow = (View) folderRow.getParent();
        }
        VideoHost.assertTappable(folderRow.findViewById(R.id.iv_more), null);

        // sort: more > Sort by > Reverse order turns the folder order round
        home.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(home.getString(R.string.sort_by));
        // Reverse order is matched by its literal text, not by a string resource.
        VideoHost.clickInDialog("Reverse order");
        assertTrue(VideoSettings.getInstance().isFolderSortReverse());
        texts = VideoHost.texts(home.getWindow().getDecorView());
        // indexOf returns -1 for a missing text, so the >= 0 check keeps a missing Movies from
        // passing as first.
        assertTrue(texts.toString(), texts.indexOf("Movies") >= 0 && texts.indexOf("Movies") < texts.indexOf("Camera"));

        // a folder's videos, then view as grid from its menu
        VideoHost.click(home, "Movies");
        FolderVideoActivity folder = VideoHost.next(home);
        // The fragment is registered under its class name as tag.
        FolderVideoFragment fragment = (FolderVideoFragment) folder.getSupportFragmentManager()
                .findFragmentByTag(FolderVideoFragment.class.getName());
        List<String> titles = new ArrayList<>();
        // getDisplayedVideos yields plain objects, each cast to MediaItem; the expected order,
        // Birthday then Holiday, is alphabetical.
        for (Object item : fragment.adapter.getDisplayedVideos()) {
            titles.add(((MediaItem) item).getTitle());
        }
        assertEquals(List.of("Birthday.mp4", "Holiday.mp4"), titles);
        // a video's row is compact (name on one line, duration, size and date on the next) with its menu button
        RecyclerView rows = folder.findViewById(R.id.recyclerview);
        // findViewByPosition only returns rows that are laid out; the h1600dp screen is tall
        // enough for both rows.
        View videoRow = rows.getLayoutManager().findViewByPosition(1);
        VideoHost.assertTappable(videoRow.findViewById(R.id.image_more), null);
        TextView name = videoRow.findViewById(R.id.tv_video_name);
        View time = videoRow.findViewById(R.id.tv_video_time);
        assertEquals(1, name.getLineCount());
        // The row may be at most 24 dp taller than its two text lines; at density 2 that is name
        // height plus time height plus 48 px.
        assertTrue(videoRow.getHeight() + " px", videoRow.getHeight() <= name.getHeight() + time.getHeight() + 24 * folder.getResources().getDisplayMetrics().density);
        // Equal tops mean duration, size and date sit on one line.
        assertEquals(time.getTop(), videoRow.findViewById(R.id.tv_video_size).getTop());
        assertEquals(time.getTop(), videoRow.findViewById(R.id.tv_video_date).getTop());
        folder.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(folder.getString(R.string.view_as));
        VideoHost.clickInDialog(folder.getString(R.string.view_as_grid));
        // The stored style, the grid's span count and the adapter's viewType must all agree after
        // choosing grid.
        assertEquals(0, VideoSettings.getInstance().getVideoDisplayStyle());
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(0, fragment.adapter.viewType);
        VideoHost.assertTappable(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.image_more), null);

        // search from the home toolbar finds a video by part of its name
        home.findViewById(R.id.menu_search).performClick();
        SearchVideoActivity search = VideoHost.next(home);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // Before any query, search lists all three videos.
        assertEquals(3, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.search_src_text)).setText("HOLI");
        // settle lets the filtering run before the count is read.
        VideoHost.settle();
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(VideoHost.texts(search.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Holiday")));
        // the search field's search and clear buttons and the found row's menu show, big enough to tap
        VideoHost.assertTappable(search.findViewById(R.id.search_mag_icon), null);
        VideoHost.assertTappable(search.findViewById(R.id.search_close_btn), null);
        VideoHost.assertTappable(results.getLayoutManager().findViewByPosition(0).findViewById(R.id.image_more), null);
    }
}
