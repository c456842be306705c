package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoHost;

import com.prisario.mediaplayer.view.VideoCutRangeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.player.hd.videoplayer.R;

/** J21: the cut screen opened from a video's menu: its range opens, whole, once the preview player is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoCutTest {

    @Test
    public void cutScreenFromTheVideoMenu() throws Exception {
        Activity home = VideoHost.start(VideoHost.videos("v-cut", false, "Movies/Birthday.mp4"));
        VideoHost.click(home, "Movies");
        FolderVideoActivity folder = VideoHost.next(home);
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_more).performClick();
        VideoHost.clickInDialog(folder.getString(R.string.cut_video));
        VideoCutActivity cut = VideoHost.next(folder);

        VideoCutRangeView range = cut.findViewById(R.id.video_cut_range_view);
        // the range opens once the preview player has the video ready
        VideoHost.await(range::isEnabled);
        assertTrue(range.isEnabled());
        assertEquals(0f, range.getStartFraction(), 0f);
        assertEquals(1f, range.getEndFraction(), 0f);
    }
}
