package com.prisario.mediaplayer.player.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.music.ActivityDriveMode;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.activity.music.ActivitySleep;
import com.prisario.music.activity.music.LockScreenActivity;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.recycle.ItemMoveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media3.SettingManager;
import app.music.list.MusicHost;
import player.playmode.PlayMode;
import player.playmode.PlayModes;
import video.player.hd.videoplayer.R;

/** Music playback (J3), the play queue (J4), the lock-screen player (J14), sleep timer (J12), drive mode (J13). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final int LENGTH = 600000;
    private final AudioController player = AudioController.getInstance();

    /** Three ten-minute songs that the MediaPlayer shadow can play; the queue starts in list-cycle mode. */
    private List<MediaItem> songs() {
        player.setPlayMode(PlayMode.create(1, 1));
        List<MediaItem> items = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String path = new File("target/song" + i + ".wav").getAbsolutePath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
            MediaItem item = new MediaItem();
            item.setCategory(i);
            item.setName(path);
            item.setTitle("song" + i);
            items.add(item);
        }
        return items;
    }

    /** Runs the main looper until the condition holds (the engine works on its own thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void playing(String title) throws InterruptedException {
        try {
            waitFor(() -> player.isPlaying() && title.equals(player.getCurrentItem().getTitle()));
        } catch (AssertionError e) {
            throw new AssertionError(title + " not playing: " + player.getCurrentItem().getTitle() + " " + player.isPlaying() + " " + player.getCurrentIndex() + " " + player.getProgress());
        }
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A command as the system sends it to a session: caller package, pid, uid, then its value. */
    private static void send(Object session, String command, String pkg, Object... value) throws Exception {
        for (java.lang.reflect.Method m : session.getClass().getMethods()) {
            if (m.getName().equals(command) && m.getParameterCount() == 3 + value.length) {
                m.setAccessible(true);
                Object[] args = {pkg, 0, android.os.Process.myUid(), value.length > 0 ? value[0] : null};
                m.invoke(session, java.util.Arrays.copyOf(args, m.getParameterCount()));
            }
        }
    }

    private ServiceController<MusicPlayService> service(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class).setAction(action);
        return Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void playsAndEveryControlChangesWhatPlays() throws Exception {
        Activity home = MusicHost.start();
        List<MediaItem> items = songs();
        // what a tap on the second row of a song list does
        player.setPlaylistAt(new ArrayList<>(items), items.get(1), 2);
        playing("song2");
        // mini player: pause and resume
        View playPause = home.findViewById(R.id.main_play_pause);
        playPause.performClick();
        waitFor(() -> !player.isPlaying() && !playPause.isSelected());
        playPause.performClick();
        playing("song2");
        assertTrue(playPause.isSelected());
        // full player: next, previous, play mode, seek
        Activity page = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        int index = player.getCurrentIndex();
        click(page, R.id.control_next);
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() == (index + 1) % 3);
        click(page, R.id.control_previous);
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() == index);
        int mode = PlayModes.getModeType(player.getPlayMode());
        click(page, R.id.control_mode);
        assertEquals((mode + 1) % 4, PlayModes.getModeType(player.getPlayMode()));
        player.seekTo(30000, false);
        waitFor(() -> player.getProgress() >= 30000);
        // notification and media buttons drive the same player
        ServiceController<MusicPlayService> service = service(MusicPlayService.ACTION_UPDATE_NOTIFICATION);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        int before = player.getCurrentIndex();
        service.withIntent(new Intent(MusicPlayService.ACTION_NEXT)).startCommand(0, 2);
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() != before);
        String next = player.getCurrentItem().getTitle();
        new MediaButtonReceiver().onReceive(home, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        waitFor(() -> player.isPlaying() && !next.equals(player.getCurrentItem().getTitle()));
        service.withIntent(new Intent(MusicPlayService.ACTION_PLAY_PAUSE)).startCommand(0, 3);
        waitFor(() -> !player.isPlaying());
    }

    @Test
    public void sessionTransportControlsDriveThePlayer() throws Exception {
        List<MediaItem> items = songs();
        player.setPlaylistAt(new ArrayList<>(items), items.get(0), 2);
        playing("song1");
        // what the system hands the service's session when a controller (headset, watch, the system's
        // media controls) sends a transport control; Robolectric's session service carries none itself
        ServiceController<MusicPlayService> service = service(MusicPlayService.ACTION_UPDATE_NOTIFICATION);
        MediaSessionCompat session = (MediaSessionCompat) field(field(service.get(), "remoteSender"), "mediaSession");
        Object controls = field(session.getMediaSession(), "mCbStub");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        send(controls, "onNext", pkg);
        playing("song2");
        send(controls, "onSeekTo", pkg, 30000L);
        waitFor(() -> player.getProgress() >= 30000);
        send(controls, "onStop", pkg);
        waitFor(() -> !player.isPlaying());
        send(controls, "onPrevious", pkg);
        playing("song1");
        send(controls, "onPause", pkg);
        waitFor(() -> !player.isPlaying());
        service.destroy();
    }

    @Test
    public void playModesDecideTheTrackAfterTheEnd() throws Exception {
        List<MediaItem> items = songs();
        player.setPlaylistAt(new ArrayList<>(items), items.get(2), 2);
        playing("song3");
        String[][] cases = {{"1,1", "song1"}, {"1,0", "song3"}, {"1,2", "song3"}};
        for (String[] c : cases) {
            String[] mode = c[0].split(",");
            player.setPlayMode(PlayMode.create(Integer.parseInt(mode[0]), Integer.parseInt(mode[1])));
            player.setPlaylist(null, 2, 2);
            playing("song3");
            player.seekTo(LENGTH - 100, false);
            waitFor(() -> player.getProgress() < LENGTH - 100 || !player.isPlaying());
            waitFor(() -> c[1].equals(player.getCurrentItem().getTitle()));
        }
        // order mode stops after the last song, at its start
        waitFor(() -> !player.isPlaying() && player.getProgress() == 0);
        // shuffle goes on to another song
        player.setPlayMode(PlayMode.create(0, 1));
        player.playNextTrack();
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() != 2);
        // shuffle's previous walks back through the shuffled order
        int shuffled = player.getCurrentIndex();
        player.playRandom();
        waitFor(() -> player.getCurrentIndex() == 2);
        player.playNextTrack();
        waitFor(() -> player.getCurrentIndex() == shuffled);
    }

    @Test
    public void queueReordersPlaysARowAndClears() throws Exception {
        List<MediaItem> items = songs();
        player.setPlaylistAt(new ArrayList<>(items), items.get(0), 2);
        playing("song1");
        // the queue screen, from drive mode's queue button
        Activity drive = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        click(drive, R.id.drive_mode_queue);
        Intent started = shadowOf(drive).getNextStartedActivity();
        assertEquals(ActivityPlayQueue.class.getName(), started.getComponent().getClassName());
        Activity queue = Robolectric.buildActivity(ActivityPlayQueue.class, started).setup().get();
        RecyclerView rows = MusicHost.first(queue.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows.getChildCount() == 3);
        // a drag of the first row over the second (DragCallback.onMove hands it to the adapter)
        ((ItemMoveListener) rows.getAdapter()).onItemMove(0, 1);
        assertEquals(items.get(1), player.getQueue(false).get(0));
        assertEquals(items.get(0), player.getQueue(false).get(1));
        assertEquals(1, player.getCurrentIndex());
        // tapping a row plays it
        rows.getChildAt(2).performClick();
        playing("song3");
        // removing the playing song moves on; clearing, from the menu and its confirm dialog, empties the queue
        player.playMediaItem(items.get(2));
        assertEquals(2, player.getRemainingCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((androidx.appcompat.widget.Toolbar) queue.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_clear, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) queue).getSupportFragmentManager().getFragments()) {
            if (f instanceof app.media.menu.DeleteConfirmDialog) {
                f.getView().findViewById(R.id.dialog_button_ok).performClick();
            }
        }
        // the list gives way to its empty view
        waitFor(() -> !player.isPlaying() && player.getRemainingCount() == 0 && rows.getVisibility() == View.GONE);
    }

    @Test
    public void lockScreenOpensOnScreenOffOnlyWhenSet() throws Exception {
        List<MediaItem> items = songs();
        player.setPlaylistAt(new ArrayList<>(items), items.get(0), 2);
        playing("song1");
        for (boolean on : new boolean[]{false, true}) {
            SettingManager.getInstance().setLockScreenEnabled(on);
            ServiceController<MusicPlayService> service = service(MusicPlayService.ACTION_UPDATE_NOTIFICATION);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // the receiver hands the work to a thread of its own
            Intent started = null;
            for (int i = 0; i < (on ? 200 : 20) && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (on) {
                assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
                Activity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
                click(lock, R.id.control_next);
                playing("song2");
            } else {
                assertNull(started);
            }
            service.destroy();
        }
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        List<MediaItem> items = songs();
        // songs longer than the timer: no song ends (on the engine's thread) while the timer runs out
        for (MediaItem item : items) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getName()), new ShadowMediaPlayer.MediaInfo(3 * LENGTH, 0));
        }
        player.setPlaylistAt(new ArrayList<>(items), items.get(0), 2);
        playing("song1");
        Activity sleep = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        click(sleep, R.id.sleep_item_10);
        sleep.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepTimerController.STATE_RUNNING, SleepTimerController.getInstance().getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !player.isPlaying());
        assertEquals(SleepTimerController.STATE_FINISHED, SleepTimerController.getInstance().getState());
    }

    @Test
    public void driveModeControlsThePlayer() throws Exception {
        List<MediaItem> items = songs();
        player.setPlaylistAt(new ArrayList<>(items), items.get(0), 2);
        playing("song1");
        Activity drive = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        click(drive, R.id.drive_mode_next);
        playing("song2");
        click(drive, R.id.drive_mode_previous);
        playing("song1");
        click(drive, R.id.drive_mode_play_pause);
        waitFor(() -> !player.isPlaying());
        click(drive, R.id.drive_mode_favorite);
        assertTrue(player.getCurrentItem().isFavorite());
    }
}
