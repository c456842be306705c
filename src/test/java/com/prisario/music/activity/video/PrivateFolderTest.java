/*
 * Drives the app under Robolectric from a fresh folder of two videos to hiding one video and then
 * unhiding it. The hide goes first through setting a pattern lock and a security question, then
 * through the all-files access screen, and only then renames the file in place. The test then
 * opens the private folder from the home screen, unhides the same video, and checks the library
 * and the empty message. VideoHost, VideoFileTaskTest and PrivacyLockTest start the screens, wait
 * on background work and feed input, so every step depends on the screen the step before it
 * started. The @After method clears the lock that the hide leaves set.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoHost;
import app.video.folder.VideoFileTaskTest;

import com.lb.library.AESUtil;
import com.prisario.file.dialog.ActivityScopeAccredit;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import video.player.hd.videoplayer.R;

/** J24: a video moved into the private folder (the first time, after setting the lock) and back out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PrivateFolderTest {

    @Test
    public void firstHideSetsTheLockThenMovesTheVideoInAndBackOut() throws Exception {
        // Holiday.mp4 is never touched, so each library check has a fixed entry to compare the
        // hidden or restored video against.
        File dir = VideoFileTaskTest.fresh("v-private", "Movies/Birthday.mp4", "Movies/Holiday.mp4");
        File birthday = new File(dir, "Movies/Birthday.mp4");
        Activity home = VideoHost.start(dir);
        VideoHost.click(home, "Movies");
        FolderVideoActivity folder = VideoHost.next(home);
        VideoFileTaskTest.menu(folder, "Birthday", R.string.hide_video);
        VideoHost.clickInDialog(folder.getString(R.string.ok));
        // no lock yet: it is set first, then the video moves in under an encrypted name
        LockActivity lock = VideoHost.next(folder);
        // The same four cells are drawn twice, once to enter the pattern and once to confirm it,
        // and after that the lock screen starts the question screen.
        PrivacyLockTest.draw(lock, 0, 1, 2, 5);
        PrivacyLockTest.draw(lock, 0, 1, 2, 5);
        QuestionActivity question = VideoHost.next(lock);
        PrivacyLockTest.answer(question, "Rex");
        // The test goes back to the lock screen after the answer, because the move only continues
        // once the lock setup has finished.
        PrivacyLockTest.returnTo(question, lock);
        // without all-files access the move waits on the program's access screen: the user turns access on
        VideoHost.await(() -> Shadows.shadowOf(folder).peekNextStartedActivity() != null);
        VideoHost.allowAllFiles(VideoHost.<ActivityScopeAccredit>next(folder));
        VideoHost.await(() -> !birthday.exists());
        assertFalse(birthday.exists());
        // The hidden file stays in Movies under the AESUtil.encrypt form of its old name, and the
        // test builds that name the same way to find it.
        assertTrue(new File(dir, "Movies/" + AESUtil.encrypt("Birthday.mp4")).exists());
        // The library no longer lists the hidden video, so only the untouched one is left.
        assertEquals(List.of("Holiday.mp4"), VideoFileTaskTest.library());

        // the lock was just passed: the private folder opens at once; the row's menu offers Unhide, which restores the name
        home.findViewById(R.id.menu_safe).performClick();
        VideoHost.settle();
        // its title bar's gift entry shows its word and takes a finger
        VideoHost.assertTappable(home.findViewById(R.id.menu_appwall), home.getString(R.string.appwall_gifts));
        // The private folder's list sits inside the safe fragment container, so the search for the
        // recyclerview starts there and not at the home layout.
        RecyclerView list = home.findViewById(R.id.safe_fragment_container).findViewById(R.id.recyclerview);
        // Only attached child rows are searched. The menu button of each row whose text starts
        // with Birthday is checked for size and then clicked, and if no row matches, nothing is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (VideoHost.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith("Birthday"))) {
                VideoHost.assertTappable(list.getChildAt(i).findViewById(R.id.image_more), null);
                list.getChildAt(i).findViewById(R.id.image_more).performClick();
            }
        }
        // cancel_hide is the row menu's Unhide entry, and the OK that follows confirms the
        // restore.
        VideoHost.clickInDialog(home.getString(R.string.cancel_hide));
        VideoHost.clickInDialog(home.getString(R.string.ok));
        // Unhiding puts the original name back, so the plain Birthday.mp4 path reappears and the
        // library holds both names again.
        VideoHost.await(birthday::exists);
        assertEquals(List.of("Birthday.mp4", "Holiday.mp4"), VideoFileTaskTest.library());
        // the emptied folder says so in the middle of its page
        View page = home.findViewById(R.id.safe_fragment_container);
        VideoHost.await(() -> VideoHost.shows(page, home.getString(R.string.no_video_file_tips_private)));
        View empty = VideoHost.find(page, home.getString(R.string.no_video_file_tips_private));
        // The vertical centres of the page and of the message are compared in screen pixels. For
        // example, a page at top 100 with height 1000 has its centre at 600, and a message at 580
        // with height 40 also centres at 600.
        int[] at = new int[2], pageAt = new int[2];
        empty.getLocationOnScreen(at);
        page.getLocationOnScreen(pageAt);
        // The tolerance is two density-independent pixels, converted with the display density of
        // the view.
        assertEquals(pageAt[1] + page.getHeight() / 2f, at[1] + empty.getHeight() / 2f, 2 * empty.getResources().getDisplayMetrics().density);
    }

    @After
    public void forgetTheLock() {
        // This runs after the test whether it passed or failed, so the lock set during the hide
        // never stays behind.
        PrivacyLockTest.forget();
    }
}
