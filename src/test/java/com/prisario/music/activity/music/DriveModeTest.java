/*
 * Opens drive mode from the recent list's more menu over the paused opened song, checks that its
 * controls are labelled and tappable, and skips to the next song in the queue. AudioController is
 * shared state: the test reads the queue and the current item before the skip, then polls it until
 * the title changes and playback starts, and checks that the drive screen follows.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.music.list.MusicHost;
import app.music.list.MusicSetFragment;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

/** J13: drive mode from the recent list's more menu, over the player of a song another app opened. */
@RunWith(RobolectricTestRunner.class)
public class DriveModeTest {

    @Test
    public void driveModeOpensFromTheListMenuAndSkips() throws Exception {
        BaseMediaActivity home = (BaseMediaActivity) MusicHost.open(0);
        AudioController player = AudioController.getInstance();
        // the mini player pauses the opened song, so the queue stays on it until drive mode skips
        MusicHost.pause(home);
        // The expected next song is the one after the current song in a queue of three, wrapping
        // around: at index 2 it is (2 + 1) % 3 = 0, the first.
        MediaItem next = (MediaItem) player.getQueue(false).get((player.getCurrentIndex() + 1) % 3);
        // no screen the start reaches shows a list whose toolbar has this menu: the test opens the recent list
        MusicSetFragment list = MusicSetFragment.newInstance(AdManager.createRecentPlaySet(home, 0), false, false);
        home.onDialogChanged(list, true);
        MusicHost.settle();
        // the recent list's more menu: shuffle all, batch edit, drive mode
        list.getView().findViewById(R.id.menu_more).performClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 2, 0);
        // Robolectric records the started activity without launching it, so the intent is taken
        // and the screen is built from it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDriveMode.class.getName(), started.getComponent().getClassName());
        ActivityDriveMode drive = Robolectric.buildActivity(ActivityDriveMode.class, started).setup().get();
        MusicHost.settle();
        // its controls show their words, big enough for a finger; play/pause tells the state (paused)
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_close), "Close");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_queue), "Queue");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_play_pause), "Play");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_previous), "Previous");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_next), "Next");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_favorite), "Favourite");
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode), null);
        String first = player.getCurrentItem().getTitle();
        drive.findViewById(R.id.drive_mode_next).performClick();
        // Polls until the current title changes, for at most 50 settles, so a skip that never
        // happens fails at the assertion.
        for (int i = 0; i < 50 && first.equals(player.getCurrentItem().getTitle()); i++) {
            MusicHost.settle();
        }
        assertEquals(next.getTitle(), player.getCurrentItem().getTitle());
        // The drive screen must show the new title too, not only the controller.
        assertTrue(MusicHost.texts(drive.getWindow().getDecorView()).contains(next.getTitle()));
        // the skip plays the next song: play/pause now offers to pause
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            MusicHost.settle();
        }
        MusicHost.assertTappable(drive.findViewById(R.id.drive_mode_play_pause), "Pause");
    }
}
