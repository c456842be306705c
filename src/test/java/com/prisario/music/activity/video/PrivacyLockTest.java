/*
 * Walks the private folder's lock through its screens. First use grants all-files access and sets
 * a pattern and a security question. The security settings then change the question and turn on
 * lock-on-leave, a wrong pattern is refused, and the question's answer allows a new pattern. A
 * second test drives ScreenStateWatcher directly, using the main looper's clock to check relock
 * timing. Helpers draw patterns as touch events on the grid, answer questions, pass results
 * between activities as the system would, and compute the WCAG contrast of text against what lies
 * behind it. VideoSettings and the static unlockAllowed flag outlive each test, so forget resets
 * them afterwards.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.media3.VideoSettings;
import app.video.VideoHost;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.music.model.lock.ScreenStateWatcher;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.player.hd.videoplayer.R;
import video.thumbnail.ReleaseTiming;

/** J24: the private folder's lock: set, verified, timed by the security settings, reset by the question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PrivacyLockTest {

    @Test
    public void lockIsSetVerifiedAndResetByTheQuestion() throws Exception {
        Activity home = VideoHost.start(VideoHost.videos("v-privacy", false, "Movies/Holiday.mp4"));
        // first use: without all-files access the program's access screen asks for it, the user turns it on
        home.findViewById(R.id.menu_safe).performClick();
        VideoHost.settle();
        ActivityScopeAccredit accredit = VideoHost.next(home);
        VideoHost.allowAllFiles(accredit);
        returnTo(accredit, home);
        // then a pattern drawn twice, then the security question
        LockActivity lock = VideoHost.next(home);
        // the step's words stand out against the screen behind them
        TextView step = (TextView) VideoHost.find(lock.findViewById(R.id.lock_view), lock.getString(R.string.lock_pattern_title));
        // 4.5 is the WCAG minimum contrast for normal-size text.
        assertTrue(contrast(step.getCurrentTextColor(), backdrop(step)) >= 4.5);
        // three dots are too few: the tip says so, and the grid takes the next pattern
        draw(lock, 0, 1, 2);
        assertTrue(VideoHost.texts(lock.getWindow().getDecorView()).contains(lock.getString(R.string.least_draw_four_point)));
        // Settles past the tip so the grid takes the next pattern.
        VideoHost.settle();
        // Drawing the same four cells twice confirms the pattern and opens the question screen.
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        QuestionActivity question = VideoHost.next(lock);
        // the answer box spans the screen, with a hint of what goes in it
        EditText answerBox = question.findViewById(R.id.secrecy_eridtext_02);
        VideoHost.assertTappable(answerBox, null);
        // The answer box must be at least half as wide as the decor view.
        assertTrue(answerBox.getWidth() >= question.getWindow().getDecorView().getWidth() / 2);
        assertEquals(question.getString(R.string.secrecy_answer_hint), answerBox.getHint().toString());
        VideoHost.assertTappable(question.findViewById(R.id.secrecy_button), "OK");
        answer(question, "Rex");
        // The question returns to the lock screen, then the lock screen to home, in the order the
        // stack unwinds.
        returnTo(question, lock);
        returnTo(lock, home);
        assertTrue(VideoHost.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.video_left_menu_privacy)));

        // the security settings: a new question, and leaving the folder locks it again
        VideoHost.assertTappable(home.findViewById(R.id.menu_setting), home.getString(R.string.video_toolbar_settings));
        home.findViewById(R.id.menu_setting).performClick();
        VideoHost.clickInDialog(home.getString(R.string.security_settings));
        SecuritySettingActivity security = VideoHost.next(home);
        // its rows show their words and choice marks, each big enough to tap
        VideoHost.assertTappable(security.findViewById(R.id.lock_leave_layout), security.getString(R.string.security_lock_leave));
        VideoHost.assertTappable(security.findViewById(R.id.change_password_layout), security.getString(R.string.security_change_password));
        VideoHost.assertTappable(security.findViewById(R.id.lock_leave_icon), null);
        security.findViewById(R.id.change_security_layout).performClick();
        lock = VideoHost.next(security);
        // Cancel on the pattern step leads straight to the question screen, which this time also
        // takes new question text.
        VideoHost.click(lock, lock.getString(R.string.cancel));
        question = VideoHost.next(lock);
        ((EditText) question.findViewById(R.id.secrecy_eridtext_01)).setText("Pet?");
        answer(question, "Bo");
        returnTo(question, lock);
        assertTrue(lock.isFinishing());
        security.findViewById(R.id.lock_leave_layout).performClick();
        assertTrue(security.findViewById(R.id.lock_leave_icon).isSelected());
        home.onBackPressed();
        VideoHost.settle();
        assertTrue(ScreenStateWatcher.unlockAllowed);

        // a wrong pattern is refused, the right one opens the folder
        home.findViewById(R.id.menu_safe).performClick();
        VideoHost.settle();
        lock = VideoHost.next(home);
        // Cells 0, 3, 6 and 7 differ from the saved 0, 1, 2 and 5, so the wrong-pattern text shows
        // and the screen stays open.
        draw(lock, 0, 3, 6, 7);
        assertTrue(VideoHost.texts(lock.getWindow().getDecorView()).contains(lock.getString(R.string.lock_password_wrong)));
        assertFalse(lock.isFinishing());
        VideoHost.settle();
        draw(lock, 0, 1, 2, 5);
        returnTo(lock, home);
        assertTrue(VideoHost.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.video_left_menu_privacy)));

        // forgotten: the question's answer lets a new pattern replace the old one
        home.onBackPressed();
        VideoHost.settle();
        home.findViewById(R.id.menu_safe).performClick();
        VideoHost.settle();
        lock = VideoHost.next(home);
        VideoHost.click(lock, lock.getString(R.string.lock_forget_password));
        question = VideoHost.next(lock);
        // Rex was the first answer, but the question was later changed to Pet? with Bo. The screen
        // stays open until Bo is given.
        answer(question, "Rex");
        assertFalse(question.isFinishing());
        answer(question, "Bo");
        returnTo(question, lock);
        draw(lock, 0, 4, 8, 7);
        draw(lock, 0, 4, 8, 7);
        assertTrue(lock.isFinishing());
        // The pattern is stored as comma-separated cell indices in the order drawn.
        assertEquals("0,4,8,7", VideoSettings.getInstance().getSafePassword());
    }

    /** Back from the background, the lock returns after 60 s, or at once with "immediately" (not by lock style). */
    @Test
    public void relockFollowsTheReleaseTiming() {
        ScreenStateWatcher watcher = new ScreenStateWatcher();
        VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_AFTER.getCode());
        long[][] steps = {{30, 0}, {61, 1}};
        for (long[] step : steps) {
            // Cleared before each round so the assertion reflects only that round.
            ScreenStateWatcher.unlockAllowed = false;
            watcher.onStartCountChanged(0);
            // idleFor advances the main looper's clock and runs every callback posted within that
            // span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step[0]));
            watcher.onStartCountChanged(1);
            assertEquals(step[1] == 1, ScreenStateWatcher.unlockAllowed);
        }
        VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_IMMEDIATELY.getCode());
        ScreenStateWatcher.unlockAllowed = false;
        watcher.onStartCountChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        watcher.onStartCountChanged(1);
        assertTrue(ScreenStateWatcher.unlockAllowed);
    }

    /** The colour behind the view: the colour backgrounds of its parents laid over the window's, in turn. */
    static int backdrop(View view) {
        java.util.List<Integer> layers = new java.util.ArrayList<>();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                layers.add(0, ((ColorDrawable) v.getBackground()).getColor());
            }
        }
        int color = 0xFF000000;
        for (int layer : layers) {
            float a = Color.alpha(layer) / 255f;
            color = Color.rgb(Math.round(Color.red(layer) * a + Color.red(color) * (1 - a)),
                    Math.round(Color.green(layer) * a + Color.green(color) * (1 - a)), Math.round(Color.blue(layer) * a + Color.blue(color) * (1 - a)));
        }
        return color;
    }

    /** The contrast ratio of two colours (1 to 21), as the WCAG reckons it. */
    static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** The settings and the lock flag outlive a test in this process: back to a first start. */
    @After
    public void forgetTheLock() {
        forget();
    }

    /**
     * Static and package-visible so other tests can reset the same settings and flag. It nulls
     * each stored secret and sets unlockAllowed back to true.
     */
    static void forget() {
        VideoSettings settings = VideoSettings.getInstance();
        settings.setSafePassword(null);
        settings.setHidePassword(null);
        settings.setSecurityQuestion(null);
        settings.setSecurityAnswer(null);
        settings.setNewLockImmediately(2);
        settings.setLockUpdate(false);
        ScreenStateWatcher.unlockAllowed = true;
    }

    /** Draws a pattern through the given cells (row-major, 0 to 8) on the lock screen's grid. */
    static void draw(Activity lock, int... cells) throws Exception {
        // The grid is lock_view's second child. Its square side is the smaller dimension, centred
        // and split into 20 units, and cell c sits at column c % 3 and row c / 3, each at 3 + 7 ×
        // index units. For example, cell 5 is column 2, row 1, giving x = left + 17 units and y =
        // top + 10 units.
        View grid = ((ViewGroup) lock.findViewById(R.id.lock_view)).getChildAt(1);
        float side = Math.min(grid.getWidth(), grid.getHeight()), unit = side / 20;
        float left = (grid.getWidth() - side) / 2, top = (grid.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        // Loops one past the last cell. The first event is DOWN, the middle ones are MOVE, and the
        // extra pass repeats the last cell as UP, so cells 0,1,2,5 give DOWN 0, MOVE 1, 2, 5 and
        // UP 5, all with one timestamp.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + (cell % 3 * 7 + 3) * unit, top + (cell / 3 * 7 + 3) * unit, 0));
        }
        // a wrong pattern's tip shows until the input clears 800 ms later
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the answer field, presses OK, then settles so any screen change has taken place.
     */
    static void answer(QuestionActivity question, String text) throws Exception {
        ((EditText) question.findViewById(R.id.secrecy_eridtext_02)).setText(text);
        question.findViewById(R.id.secrecy_button).performClick();
        VideoHost.settle();
    }

    /** Hands a finished activity's result to the one that started it, as the system does. */
    static void returnTo(Activity started, Activity caller) throws Exception {
        // The started screen must already be finishing. Its start intent, result code and result
        // intent are then delivered to the caller.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        VideoHost.settle();
    }
}
