package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.media2.MediaDb;
import app.video.VideoHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import video.player.hd.videoplayer.R;

/** J19: a video playlist made from the playlists screen, which then opens the picker to fill it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoPlaylistTest {

    @Test
    public void newPlaylistThenPicker() throws Exception {
        Activity home = VideoHost.start(VideoHost.videos("v-playlist", false, "Movies/Holiday.mp4", "Movies/Birthday.mp4"));
        home.findViewById(R.id.menu_playlist).performClick();
        VideoPlayListActivity lists = VideoHost.next(home);
        lists.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(lists.getString(R.string.new_list));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        VideoHost.settle();
        String name = lists.getString(R.string.new_list) + " 1";
        assertTrue(MediaDb.hasMediaSet(name, 1));
        assertTrue(VideoHost.texts(lists.getWindow().getDecorView()).toString(),
                VideoHost.texts(lists.getWindow().getDecorView()).contains(name));
        Intent picker = Shadows.shadowOf(lists).getNextStartedActivity();
        assertEquals(ActivityAddVideoToPlayList.class.getName(), picker.getComponent().getClassName());
    }
}
