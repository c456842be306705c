/*
 * Works through a song row's menu on the album page: share, set as ringtone, hide, unhide and
 * delete. Each action starts from menu(), which finds the row by its title and clicks the entry
 * whose id equals a string resource. Each result is then checked in started intents, system
 * settings, files on disk and MediaDb. The await helper polls until a condition turns false
 * without failing, leaving the next assertion to report. Delete comes last because it removes the
 * song the other steps use.
 */
package app.media.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.MenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.media.file.HideFileManager;
import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J7 from a song row's menu (MediaItemMenu) on an opened song's album page: share, set as ringtone, hide and unhide, delete. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {

    /** Opens the menu of the listed song's row and clicks the entry. */
    private static void menu(Activity home, String song, int entry) throws Exception {
        // Starts from the view showing the title and climbs until an ancestor contains the row's
        // menu button.
        View row = MusicHost.find(home.getWindow().getDecorView(), song);
        while (row.findViewById(R.id.music_item_menu) == null) {
            row = (View) row.getParent();
        }
        // the row's menu button shows its word and takes a finger
        MusicHost.assertTappable(row.findViewById(R.id.music_item_menu), "More");
        row.findViewById(R.id.music_item_menu).performClick();
        click(entry);
    }

    private static void click(int entry) throws Exception {
        // The menu is the latest dialog, and its ListView is the first child of the dialog's
        // content.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched by id against the given string resource, not by position.
            if (((MenuItem2) list.getAdapter().getItem(i)).getId() == entry) {
                // Clicks through the list's item-click path with no view, then settles so the
                // entry's action runs before returning.
                list.performItemClick(null, i, 0);
                MusicHost.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static void ok(Activity home) throws Exception {
        // Clicks whichever view in the latest dialog shows the app's ok string.
        MusicHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.ok)).performClick();
    }

    interface Waiting {
        boolean still() throws Exception;
    }

    /**
     * Up to 50 settles while still() is true; it never fails by itself.
     */
    private static void await(Waiting waiting) throws Exception {
        for (int i = 0; i < 50 && waiting.still(); i++) {
            MusicHost.settle();
        }
    }

    private static DialogFragment shown(Activity home, Class<?> type) {
        // get() throws when no fragment of the type is shown.
        return (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments()
                .stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * Returns the first stored song with the title, or null when there is none; the hide and
     * delete checks rely on that null.
     */
    private static MediaItem song(String title) {
        for (Object item : MediaDb.queryMediaItems(0, new MediaSet(-1), false)) {
            if (title.equals(((MediaItem) item).getTitle())) {
                return (MediaItem) item;
            }
        }
        return null;
    }

    @Test
    public void shareRingtoneHideUnhideAndDelete() throws Exception {
        Activity home = MusicHost.open(0);
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the host lets the app at its files
        MusicHost.pause(home);
        // the opened song's album page (Blue Album) lists the song the menu works on
        Activity page = MusicHost.album(MusicHost.player(home));
        // Read before any change, so the original path and media id stay known after hide, unhide
        // and delete.
        MediaItem evening = song("Evening Song");

        // share: the chooser carries the song's file through the app's file provider
        menu(page, "Evening Song", R.string.dlg_share_music);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the file name is percent-encoded in the URI.
        assertTrue(stream.toString(), stream.toString().endsWith("/Evening%20Song.wav"));

        // ringtone: without the settings permission its page opens; back with it granted, the song is set
        AppOpsManager ops = page.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies the write-settings operation, so the menu must send the user to that
        // setting.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, page.getApplicationInfo().uid, page.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(page, "Evening Song", R.string.dlg_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, page.getApplicationInfo().uid, page.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Restarting the page simulates the return from the settings page. With the operation now
        // allowed, the ringtone is set.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(page);
        // The ringtone is the song's media store URI, built from its media id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, evening.getMediaId()),
                RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE));

        // hide (the lock is set up): the file moves out of sight and the song leaves the lists
        VideoSettings settings = VideoSettings.getInstance();
        settings.setSafePassword("1234");
        settings.setSecurityQuestion("q");
        settings.setSecurityAnswer("a");
        try {
            menu(page, "Evening Song", R.string.hide_video);
            ok(page);
            // Waits while the song is still stored or still shown.
            await(() -> song("Evening Song") != null || MusicHost.texts(page.getWindow().getDecorView()).contains("Evening Song"));
            assertNull(song("Evening Song"));
            assertFalse(new File(evening.getPath()).exists());
            assertFalse(MusicHost.texts(page.getWindow().getDecorView()).contains("Evening Song"));
            List<MediaItem> hidden = HideFileManager.getHiddenMusic();
            assertEquals(1, hidden.size());
            assertTrue(new File(hidden.get(0).getPath()).exists());

            // unhide from the hidden list's menu (no screen lists hidden songs: the private folder lists videos only)
            new MediaItemMenu((BaseMediaActivity) page, hidden.get(0), new MediaSet(-14), false).show(null);
            click(R.string.cancel_hide);
            ok(page);
            // Waits until the file is back at its original path.
            await(() -> !new File(evening.getPath()).exists());
            assertTrue(new File(evening.getPath()).exists());
            assertEquals(0, HideFileManager.getHiddenMusic().size());
            // Waits until the row reappears in the library.
            await(() -> song("Evening Song") == null);
            assertEquals(evening.getPath(), song("Evening Song").getPath());
        } finally {
            // Runs even if a hide or unhide assertion fails, resetting all three lock settings.
            settings.setSafePassword("");
            settings.setSecurityQuestion("");
            settings.setSecurityAnswer("");
        }

        // delete: after the confirmation with "delete the file" ticked, file and row are gone
        File file = new File(evening.getPath());
        // Waits until the page shows the song again.
        await(() -> !MusicHost.texts(page.getWindow().getDecorView()).contains("Evening Song")); // back on the page
        menu(page, "Evening Song", R.string.dlg_delete_file);
        View confirm = shown(page, DeleteConfirmDialog.class).getView();
        // Ticks the box so that the file is removed too, not only the row.
        confirm.findViewById(R.id.dialog_commen_delete_select).performClick();
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        // Polls until the row is gone.
        await(() -> song("Evening Song") != null);
        assertNull(song("Evening Song"));
        assertFalse(file.exists());
    }
}
