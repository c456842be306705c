/*
 * Drives the music player through its screens under Robolectric and checks the shared
 * AudioController after each tap, swipe, service intent or session command. start resets
 * process-wide state (the first-launch flag, the click guard's time, the event bus's screen
 * subscribers) and then opens a song through MusicHost. open adds a pause, so a test begins from a
 * known current song. waitFor advances the main looper in steps until a condition holds, and
 * playing and another are built on it. The tests run in name order because they share the
 * controller, settings and service state, and the @After hook stops any song left playing.
 */
package com.prisario.mediaplayer.player.module;

import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.music.ActivityDriveMode;
import com.prisario.music.activity.music.ActivityPlayQueue;
import com.prisario.music.activity.music.ActivitySleep;
import com.prisario.music.activity.music.LockScreenActivity;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.lb.library.ActivityLifecycleManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media3.SettingManager;
import app.music.list.MusicHost;
import app.music.list.QueueFragment;
import player.playmode.PlayModes;
import video.player.hd.videoplayer.R;

/**
 * Music playback (J3), the play queue (J4), the lock-screen player (J14), sleep timer (J12), drive mode (J13),
 * from a song another app opens with this one (MusicHost.open: the library is the queue, in list-cycle mode).
 */
@RunWith(RobolectricTestRunner.class)
// the tests share one process of the app, whose stores outlive a test: a fixed order keeps every run alike
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlaybackTest {
    /**
     * The same instance serves every test in the class, so its queue, mode and position reach a
     * test from the ones before it.
     */
    private final AudioController player = AudioController.getInstance();

    /** The home screen with the given song opened and playing. */
    private Activity start(int song) throws Exception {
        // each test a first start of the app: Robolectric keeps the app's singletons between the tests of a class
        ActivityLifecycleManager.getInstance().setEnabled(false);
        SettingManager.getInstance().setFirstLaunch(true);
        // The static lastClickTime is zeroed through reflection (setLong on a null owner works
        // only for a static field), so no earlier test's last click carries into this one.
        java.lang.reflect.Field guard = app.overlay.ClickGuard.class.getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.setLong(null, 0);
        // the screens of the earlier tests stay subscribed to the app's event bus: they go, as with the process they belong to
        java.lang.reflect.Field bus = app.event.EventDispatcher.class.getDeclaredField("subscribers");
        bus.setAccessible(true);
        ((List<?>) bus.get(app.bus.MainThreadBus.getInstance())).removeIf(o -> o instanceof Activity || o instanceof androidx.fragment.app.Fragment || o instanceof View);
        Activity home = MusicHost.open(song);
        // The open must already have started playback, so a caller can take a playing song for
        // granted.
        assertTrue(player.isPlaying());
        return home;
    }

    /** The same, paused by the mini player's button so that the opened song stays the current one. */
    private Activity open(int song) throws Exception {
        // MusicHost.pause taps the mini player and returns the home screen; the wait is needed
        // because the pause reaches the engine later.
        Activity home = MusicHost.pause(start(song));
        waitFor(() -> !player.isPlaying());
        // Column 1 of MusicHost.SONGS is compared with the current item's title. This pins which
        // song later steps treat as the current one; for example, song 0 is "Morning Song".
        assertEquals(MusicHost.SONGS[song][1], player.getCurrentItem().getTitle());
        return home;
    }

    /** A test leaves no song playing into the next one. */
    @After
    public void pause() {
        // togglePlay flips the state, so it is called only while a song plays; otherwise it would
        // start a paused one.
        if (player.isPlaying()) {
            player.togglePlay();
        }
    }

    /** Runs the main looper until the condition holds (the engine works on its own thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 rounds, each moving the looper's clock on 100 ms and sleeping 10
        // ms of real time. That gives up to 20 s of looper time and about 2 s of wall time before
        // giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The final check turns a timeout into an AssertionError, which playing catches and
        // reports.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits until the given title plays; on a timeout it fails with the current title, play state,
     * index and progress.
     */
    private void playing(String title) throws InterruptedException {
        try {
            waitFor(() -> player.isPlaying() && title.equals(player.getCurrentItem().getTitle()));
        } catch (AssertionError e) {
            // Reads the controller again at failure time, so the message shows the state the wait
            // ended in.
            throw new AssertionError(title + " not playing: " + player.getCurrentItem().getTitle() + " " + player.isPlaying() + " " + player.getCurrentIndex() + " " + player.getProgress());
        }
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so reflective sends and taps can be
     * passed to another.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Takes the step, then waits until a song other than the one before it plays; returns its title. */
    private String another(Step step) throws Exception {
        // The title is taken before the step. A step that leaves the same title playing, as in a
        // one-song queue, ends in waitFor's timeout.
        String title = player.getCurrentItem().getTitle();
        step.run();
        waitFor(() -> player.isPlaying() && !title.equals(player.getCurrentItem().getTitle()));
        return player.getCurrentItem().getTitle();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the full player's mode button until the mode has the given type (PlayModes: 0 one, 1 order, 2 cycle, 3 shuffle). */
    private void mode(Activity page, int type) {
        // There are at most four taps, one per mode type. The first test shows each tap advancing
        // cycle (2) → shuffle (3) → one (0) → order (1) → cycle.
        for (int i = 0; i < 4 && PlayModes.getModeType(player.getPlayMode()) != type; i++) {
            click(page, R.id.control_mode);
        }
        assertEquals(type, PlayModes.getModeType(player.getPlayMode()));
    }

    /**
     * Finds only fields declared on the owner's own runtime class; an inherited field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A command as the system sends it to a session: caller package, pid, uid, then its value. */
    private static void send(Object session, String command, String pkg, Object... value) throws Exception {
        // Every public method with the command's name and 3 + value.length parameters is invoked.
        // For example, onSeekTo with 30000L matches a 4-parameter method and gets (pkg, 0, own
        // uid, 30000L).
        for (java.lang.reflect.Method m : session.getClass().getMethods()) {
            if (m.getName().equals(command) && m.getParameterCount() == 3 + value.length) {
                m.setAccessible(true);
                // pid 0 stands for the caller. The array always holds four slots, and copyOf cuts
                // it to the method's count, so onNext gets only (pkg, 0, uid).
                Object[] args = {pkg, 0, android.os.Process.myUid(), value.length > 0 ? value[0] : null};
                m.invoke(session, java.util.Arrays.copyOf(args, m.getParameterCount()));
            }
        }
    }

    /** The last start of the playback service the program asked for (the player's notification update). */
    private static Intent serviceStart() {
        Intent last = null;
        // Drains every started-service intent the application recorded, keeping the last one aimed
        // at MusicPlayService. Draining empties the record, so a later call sees only newer
        // starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = MusicPlayService.class.getName().equals(i.getComponent().getClassName()) ? i : last;
        }
        assertNotNull(last);
        return last;
    }

    private static ServiceController<MusicPlayService> service(Intent start) {
        // Each call builds a new service instance, runs onCreate, then onStartCommand with flags 0
        // and start id 1. Later commands in a test use ids 2 and 3.
        return Robolectric.buildService(MusicPlayService.class, start).create().startCommand(0, 1);
    }

    /** The control shows its word (null: its picture), takes a finger and lies on the screen. */
    private static void shown(Activity screen, int id, String word) throws Exception {
        View control = screen.findViewById(id);
        MusicHost.assertTappable(control, word);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        View decor = screen.getWindow().getDecorView();
        // The control must lie wholly inside the decor view: both corners on screen, neither edge
        // past its width or height.
        assertTrue(word + " off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= decor.getWidth() && at[1] + control.getHeight() <= decor.getHeight());
    }

    /** A finger's tap at the middle of the control, through the screen's views (its word lies over it). */
    private static void tap(Activity screen, int id) throws Exception {
        View control = screen.findViewById(id);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        // Uses the centre of the control in screen coordinates. Sending the events to the decor
        // lets whichever view is on top there receive the tap, which performClick would bypass.
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View decor = screen.getWindow().getDecorView();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point; idle then runs the click the
        // view posts.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedSongPlaysAndEveryControlChangesWhatPlays() throws Exception {
        Activity home = start(0);
        View playPause = home.findViewById(R.id.main_play_pause);
        // The selected state of the mini player's play/pause button stands for playing.
        assertTrue(playPause.isSelected());
        // the mini player's buttons show their words: play/pause tells the state
        shown(home, R.id.main_play_pause, "Pause");
        shown(home, R.id.main_list, "Queue");
        // pause and play on the mini player, then its song row opens the full player on the opened song:
        // next, previous, every play mode in turn, seek, pause
        MusicHost.pause(home);
        shown(home, R.id.main_play_pause, "Play");
        playPause.performClick();
        waitFor(player::isPlaying);
        Activity page = MusicHost.player(home);
        // the full player: its controls show their words on the screen, and its pages have room
        shown(page, R.id.play_black, "Back");
        shown(page, R.id.menu_equalizer, "Equalizer");
        shown(page, R.id.menu_list_more, "More");
        shown(page, R.id.control_mode, "Repeat all");
        shown(page, R.id.control_previous, "Previous");
        shown(page, R.id.control_play_pause, "Pause");
        shown(page, R.id.control_next, "Next");
        shown(page, R.id.control_play_queue, "Queue");
        float dp = page.getResources().getDisplayMetrics().density;
        // Requires at least 160 dp for the pager holding the full player's pages.
        assertTrue(page.findViewById(R.id.view_pager).getHeight() >= 160 * dp);
        // the cover page's cover, favourite and lyric search
        assertTrue(page.findViewById(R.id.musicplay_info_album).getHeight() >= 80 * dp);
        shown(page, R.id.music_play_favourite, "Favourite");
        shown(page, R.id.music_play_search, "Lyrics");
        String title = player.getCurrentItem().getTitle();
        assertEquals("Morning Song", title);
        assertTrue(MusicHost.texts(page.getWindow().getDecorView()).contains(title));
        int index = player.getCurrentIndex();
        tap(page, R.id.control_next);
        // The queue holds three songs, so next from index 2 wraps to 0: (2 + 1) % 3.
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() == (index + 1) % 3);
        click(page, R.id.control_previous);
        playing(title);
        // a finger's tap through its word turns the mode; the word names the mode
        for (int mode : new int[]{3, 0, 1, 2}) {
            tap(page, R.id.control_mode);
            waitFor(() -> PlayModes.getModeType(player.getPlayMode()) == mode);
            shown(page, R.id.control_mode, page.getString(PlayModes.getModeNameRes(player.getPlayMode())));
        }
        // Moves 30 s into the song, then pauses it by a finger's tap, so the mini player's button
        // must also lose its selected state.
        player.seekTo(30000, false);
        waitFor(() -> player.getProgress() >= 30000);
        tap(page, R.id.control_play_pause);
        waitFor(() -> !player.isPlaying() && !playPause.isSelected());
        shown(page, R.id.control_play_pause, "Play");
        // the mini player resumes
        playPause.performClick();
        playing(title);
        // notification and media buttons drive the same player
        ServiceController<MusicPlayService> service = service(serviceStart());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // ACTION_NEXT is delivered as a second start command (id 2), and another waits for a
        // different song.
        String next = another(() -> service.withIntent(new Intent(MusicPlayService.ACTION_NEXT)).startCommand(0, 2));
        new MediaButtonReceiver().onReceive(home, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        // The headset's previous key goes back from the song the notification skipped to, so the
        // wait is for any title but that one.
        waitFor(() -> player.isPlaying() && !next.equals(player.getCurrentItem().getTitle()));
        service.withIntent(new Intent(MusicPlayService.ACTION_PLAY_PAUSE)).startCommand(0, 3);
        waitFor(() -> !player.isPlaying());
        // a swipe of the mini player's song row to the left makes the queue's next song the current one
        View row = home.findViewById(R.id.main_control_pager);
        int at = player.getCurrentIndex();
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, w = row.getWidth();
        // Ten events over 180 ms: a down at 0.9 of the row's width, eight moves, and an up at 0.09
        // of it. This is a leftward drag of 81% of the row.
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, w * (0.9f - i * 0.09f), y, 0));
        }
        // The swipe advances one place in the three-song queue, wrapping like next.
        waitFor(() -> player.getCurrentIndex() == (at + 1) % 3);
    }

    @Test
    public void sessionTransportControlsDriveThePlayer() throws Exception {
        open(0);
        // what the system hands the service's session when a controller (headset, watch, the system's
        // media controls) sends a transport control; Robolectric's session service carries none itself
        ServiceController<MusicPlayService> service = service(serviceStart());
        // The session sits two private fields deep in the service, on remoteSender then
        // mediaSession.
        MediaSessionCompat session = (MediaSessionCompat) field(field(service.get(), "remoteSender"), "mediaSession");
        // mCbStub is a private field on the object getMediaSession returns; send calls it the way
        // the system would.
        Object controls = field(session.getMediaSession(), "mCbStub");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        another(() -> send(controls, "onNext", pkg));
        // The seek carries its position as a long, matching the session command's parameter type.
        send(controls, "onSeekTo", pkg, 30000L);
        waitFor(() -> player.getProgress() >= 30000);
        send(controls, "onPause", pkg);
        waitFor(() -> !player.isPlaying());
        send(controls, "onPrevious", pkg);
        // Previous returns to the opened song 0, which another left one place back.
        playing("Morning Song");
        send(controls, "onStop", pkg);
        waitFor(() -> !player.isPlaying());
        // The service is destroyed so its instance does not stay alive into later tests.
        service.destroy();
    }

    @Test
    public void playModesDecideTheTrackAfterTheEnd() throws Exception {
        // the queue's last song (63 s long), each mode chosen with the full player's mode button, the song ended by a seek near its end
        Activity page = MusicHost.player(open(2));
        assertEquals(2, player.getCurrentIndex());
        // repeat one and order end on the same song (order stops there, at its start); list cycle goes on to the first one
        String[] after = {"Night Drive", "Night Drive", ((MediaItem) player.getQueue(false).get(0)).getTitle()};
        // Modes are taken in order one, order, cycle. Each round starts the song again if the
        // previous mode left it paused.
        for (int mode = 0; mode < 3; mode++) {
            mode(page, mode);
            if (!player.isPlaying()) {
                click(page, R.id.control_play_pause);
            }
            playing("Night Drive");
            // Seeks to 61 s of 63 s, so the song ends about 2 s later.
            player.seekTo(61000, false);
            int end = 61000;
            // The song has ended once progress falls back below the seek point, as a restart or
            // next song does, or once playback stops.
            waitFor(() -> player.getProgress() < end || !player.isPlaying());
            String title = after[mode];
            waitFor(() -> title.equals(player.getCurrentItem().getTitle()));
            if (mode == 1) {
                // In order mode the last song does not wrap: it stops and rewinds to 0.
                waitFor(() -> !player.isPlaying() && player.getProgress() == 0);
            }
        }
        // shuffle goes on to another song, and its previous walks back through the shuffled order
        mode(page, 3);
        int at = player.getCurrentIndex();
        click(page, R.id.control_next);
        // Shuffle's next must leave the current index. Previous must return to exactly that index,
        // and next again to the same shuffled pick, so the shuffled order is kept rather than
        // drawn anew.
        waitFor(() -> player.isPlaying() && player.getCurrentIndex() != at);
        int shuffled = player.getCurrentIndex();
        click(page, R.id.control_previous);
        waitFor(() -> player.getCurrentIndex() == at);
        click(page, R.id.control_next);
        waitFor(() -> player.getCurrentIndex() == shuffled);
        // Leaves the mode at cycle, the mode the other tests expect to find.
        mode(page, 2);
    }

    /** The shown word's colour stands out from the ground its window draws under it (a contrast of at least 4.5). */
    private static View reads(View window, String word) throws Exception {
        // MusicHost.find looks up the view showing the word, and the cast requires it to be a
        // TextView.
        android.widget.TextView text = (android.widget.TextView) MusicHost.find(window, word);
        assertNotNull(word + " not in " + MusicHost.texts(window), text);
        View root = text.getRootView();
        // the popup's opening animation does not run here: it is taken to its end
        android.transition.TransitionManager.endTransitions((android.view.ViewGroup) root);
        // The whole root view is drawn into an ARGB bitmap, so the ground is what the window
        // really paints, including the popup's background.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // the text view's corner holds no letter: there the ground shows
        double a = luminance(text.getCurrentTextColor()), b = luminance(picture.getPixel(at[0] + 1, at[1] + 1));
        // Ratio of the lighter to the darker luminance, each plus 0.05. White on black gives (1 +
        // 0.05) / (0 + 0.05) = 21; equal colours give 1.
        double contrast = (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
        assertTrue(word + " contrast " + contrast, contrast >= 4.5);
        return text;
    }

    /**
     * sRGB relative luminance of a packed colour, ignoring alpha.
     */
    private static double luminance(int color) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Shifts of 16, 8 and 0 pick red, green and blue to match the weights. Gray 0x80 gives
            // c ≈ 0.502, linearised to ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216.
            double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the menu's popup is drawn
    public void queueReordersPlaysARowRemovesAndClears() throws Exception {
        // the queue, from the full player's queue button
        Activity page = MusicHost.player(open(0));
        // The queue opens as a fragment on the full player, found by the tag of its class name.
        click(page, R.id.control_play_queue);
        MusicHost.settle();
        QueueFragment queue = (QueueFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(QueueFragment.class.getName());
        RecyclerView rows = MusicHost.first(queue.getView(), RecyclerView.class);
        waitFor(() -> rows.getChildCount() == 3);
        // A copy of the queue before the move, so later checks compare against the old order.
        List<MediaItem> items = new ArrayList<>(player.getQueue(false));
        // a drag of the first row over the second (DragCallback.onMove hands it to the adapter); the playing song is followed
        ((ItemMoveListener) rows.getAdapter()).onItemMove(0, 1);
        assertEquals(items.get(1), player.getQueue(false).get(0));
        assertEquals(items.get(0), player.getQueue(false).get(1));
        assertEquals("Morning Song", ((MediaItem) player.getQueue(false).get(player.getCurrentIndex())).getTitle());
        // tapping a row plays it
        rows.getChildAt(2).performClick();
        playing(items.get(2).getTitle());
        // the playing row's menu removes it: the next one plays
        rows.getChildAt(2).findViewById(R.id.music_item_menu).performClick();
        MusicHost.clickInDialog(page.getString(R.string.dlg_remove));
        // Removing the playing row leaves two songs, and the wait requires another one to play.
        assertEquals(2, player.getRemainingCount());
        String removed = items.get(2).getTitle();
        waitFor(() -> player.isPlaying() && !removed.equals(player.getCurrentItem().getTitle()));
        // clearing, from the title bar's three-dot menu (Clear and Save read on its popup) and its confirm dialog, empties the queue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.appcompat.widget.ActionMenuView bar = MusicHost.first(queue.getView().findViewById(R.id.toolbar), androidx.appcompat.widget.ActionMenuView.class);
        // The bar's last child is taken as the three-dot button; it has no word, so only its
        // tappability is checked.
        View dots = bar.getChildAt(bar.getChildCount() - 1);
        MusicHost.assertTappable(dots, null);
        dots.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.ListView popup = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View row = null;
        // For each word, reads checks its contrast. The loop then climbs from the text to the
        // popup's direct child, its list row, and checks that row takes a finger. Clear comes
        // last, so row ends on Clear's row.
        for (String word : new String[]{"Save", "Clear"}) {
            row = reads(popup, word);
            while (row.getParent() != popup) {
                row = (View) row.getParent();
            }
            MusicHost.assertTappable(row, word);
        }
        popup.performItemClick(row, popup.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The confirm dialog is found among the player's fragments by type, and its OK button is
        // pressed.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof app.media.menu.DeleteConfirmDialog) {
                f.getView().findViewById(R.id.dialog_button_ok).performClick();
            }
        }
        // the list gives way to its empty view
        waitFor(() -> !player.isPlaying() && player.getRemainingCount() == 0 && rows.getVisibility() == View.GONE);
    }

    @Test
    public void lockScreenOpensOnScreenOffOnlyWhenSet() throws Exception {
        start(0);
        // The start intent is read once and reused, since serviceStart drains the record it reads.
        Intent start = serviceStart();
        // Off runs first, then on; each round builds its own service, and destroys it at the end.
        for (boolean on : new boolean[]{false, true}) {
            SettingManager.getInstance().setLockScreenEnabled(on);
            ServiceController<MusicPlayService> service = service(start);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // the receiver hands the work to a thread of its own
            Intent started = null;
            // With the setting on, up to 200 polls of 20 ms wait for the activity. With it off, 20
            // polls are enough to show none is started.
            for (int i = 0; i < (on ? 200 : 20) && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (on) {
                assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
                // The lock screen is built from the very intent the service asked to start, with
                // its extras.
                Activity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
                MusicHost.settle();
                // its controls show their words on the screen; play/pause tells the state
                shown(lock, R.id.control_previous, "Previous");
                shown(lock, R.id.control_play_pause, "Pause");
                shown(lock, R.id.control_next, "Next");
                shown(lock, R.id.control_mode, "Repeat all");
                shown(lock, R.id.lock_play_favourite, "Favourite");
                shown(lock, R.id.lock_more, "More");
                another(() -> tap(lock, R.id.control_next));
                // From cycle, the shown "Repeat all", one tap gives shuffle (3).
                tap(lock, R.id.control_mode);
                waitFor(() -> PlayModes.getModeType(player.getPlayMode()) == 3);
                shown(lock, R.id.control_mode, "Shuffle");
                // More asks whether to turn the lock-screen player off; Turn off does so and ends it
                click(lock, R.id.lock_more);
                MusicHost.settle();
                View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
                assertTrue(MusicHost.texts(asked).toString(), MusicHost.texts(asked).containsAll(List.of("Lock screen player",
                        "Turn off the lock screen player? You can turn it on again in Settings.")));
                // The turn-off button's word is looked up in upper case.
                MusicHost.clickInDialog(lock.getString(R.string.turn_off).toUpperCase());
                assertTrue(lock.isFinishing());
                assertTrue(!SettingManager.getInstance().isLockScreenEnabled());
            } else {
                assertNull(started);
            }
            service.destroy();
        }
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        Activity home = open(0);
        // songs longer than the timer: no song ends (on the engine's thread) while the timer runs out
        for (Object item : player.getQueue(false)) {
            // Each queued song is given 30 minutes (1800000 ms) of media info, three times the
            // chosen timer.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((MediaItem) item).getPath()), new ShadowMediaPlayer.MediaInfo(1800000, 0));
        }
        Activity page = MusicHost.player(home);
        // Skipping on loads a song after its 30-minute info was set, since Robolectric's player
        // reads media info when a data source is set.
        another(() -> click(page, R.id.control_next));
        // no view of the program opens the sleep timer screen: the test starts it
        Activity sleep = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        MusicHost.settle();
        // the rows show their words and take a finger
        MusicHost.assertTappable(sleep.findViewById(R.id.sleep_item_close), "Off");
        MusicHost.assertTappable(sleep.findViewById(R.id.sleep_item_10), "10 minutes");
        MusicHost.assertTappable(sleep.findViewById(R.id.sleep_item_90), "90 minutes");
        MusicHost.assertTappable(sleep.findViewById(R.id.sleep_item_custom), "Custom");
        MusicHost.assertTappable(sleep.findViewById(R.id.sleep_item_operation_1), "When the timer ends");
        click(sleep, R.id.sleep_item_10);
        // Back closes the timer screen, and idle runs what that posts before the state is read.
        sleep.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SleepTimerController.STATE_RUNNING, SleepTimerController.getInstance().getState());
        // Nine minutes of looper time must leave the song playing; the tenth minute ends the
        // 10-minute timer and stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> !player.isPlaying());
        assertEquals(SleepTimerController.STATE_FINISHED, SleepTimerController.getInstance().getState());
    }

    @Test
    public void driveModeControlsThePlayer() throws Exception {
        open(0);
        // drive mode's only entry is the list menu of a set with a toolbar, which no list the program opens shows: the test starts it
        Activity drive = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        // Next then previous returns to the opened song 0.
        another(() -> click(drive, R.id.drive_mode_next));
        click(drive, R.id.drive_mode_previous);
        playing("Morning Song");
        click(drive, R.id.drive_mode_play_pause);
        waitFor(() -> !player.isPlaying());
        click(drive, R.id.drive_mode_favorite);
        // The favourite button acts on the current song, here the paused one.
        assertTrue(player.getCurrentItem().isFavorite());
        click(drive, R.id.drive_mode_queue);
        // The queue button only asks to start the play-queue screen; the test checks the intent's
        // target class.
        assertEquals(ActivityPlayQueue.class.getName(), shadowOf(drive).getNextStartedActivity().getComponent().getClassName());
    }
}
