/*
 * Drives the per-video menu in a folder's screen: rename and delete under scoped storage, with the
 * delete approved on the system's page, then the info dialog, share and the subtitle sheet. fresh
 * rebuilds the folder tree, open indexes it through start and enters one folder, menu finds a row
 * by the start of its name and picks an entry, and library reads the library's paths back from
 * MediaDb. The library persists for the whole process, so every check filters it by folder instead
 * of counting all items, and the h1600dp screen is tall enough for the rows to be laid out.
 */
package app.video.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.video.dialog.SubtitleDownloadDialog;
import app.video.dialog.SubtitleSettingDialog;
import app.video.VideoHost;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.video.FolderVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

/** J20: a video's menu in a folder's list: rename and delete change the file and the library; info and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoFileTaskTest {

    /** VideoHost.videos in a new folder: the files a run renames, deletes or hides are gone from the last one. */
    public static File fresh(String dir, String... paths) throws Exception {
        // Paths are deleted in reverse sorted order, so files go before the folders holding them;
        // each delete's result is ignored. When the folder does not exist yet, walk throws
        // IOException and nothing is removed.
        try (java.util.stream.Stream<java.nio.file.Path> old = java.nio.file.Files.walk(new File("target/" + dir).toPath())) {
            old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (java.io.IOException e) {
            // not made yet
        }
        return VideoHost.videos(dir, false, paths);
    }

    /** One set of folders for the tests here: the app keeps its library for the whole process. */
    static File files() throws Exception {
        // Index i sets each file's size and length: Sea, the fourth (i = 3), gets 153600 + 3072 =
        // 156672 bytes and 8 s.
        return fresh("v-tasks", "Movies/Birthday.mp4", "Movies/Holiday.mp4", "Movies/Beach.mp4", "Clips/Sea.mp4");
    }

    /** The folder's screen opened from the home screen. */
    public static FolderVideoActivity open(File dir, String folder) throws Exception {
        // the host's storage is reached by path, as with legacy storage (Robolectric has no storage volumes)
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Registering dir as an external directory lets paths under it count as external storage
        // for the app.
        ShadowEnvironment.addExternalDir(dir.getPath());
        Activity home = VideoHost.start(dir);
        VideoHost.click(home, folder);
        return VideoHost.next(home);
    }

    /** Opens the menu of the row showing the given name and clicks the entry. */
    public static void menu(FolderVideoActivity folder, String name, int entry) throws Exception {
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        // Only rows that are laid out are children, so a row scrolled off screen is not found.
        // Matching on the start of the text lets "Birthday" find "Birthday.mp4".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (VideoHost.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(name))) {
                list.getChildAt(i).findViewById(R.id.image_more).performClick();
                VideoHost.clickInDialog(folder.getString(entry));
                return;
            }
        }
        throw new AssertionError(name + " not in " + VideoHost.texts(list));
    }

    public static List<String> library() {
        // Every absolute path starts with "/", so this returns every video in the library.
        return library(new File("/"));
    }

    /** The names of the library's videos under dir (the library outlives a test in this process). */
    public static List<String> library(File dir) {
        List<String> names = new ArrayList<>();
        // Each result is cast to MediaItem and reduced to its file name, and only paths under dir
        // are kept.
        for (Object item : MediaDb.queryMediaItems(1, new MediaSet(-1), false)) {
            File file = new File(((MediaItem) item).getPath());
            if (file.getPath().startsWith(dir.getPath())) {
                names.add(file.getName());
            }
        }
        // A null comparator sorts names in natural order, which is why the expected lists are
        // alphabetical.
        names.sort(null);
        return names;
    }

    @Test
    public void renameThenDeleteFromTheVideoMenu() throws Exception {
        File dir = files();
        FolderVideoActivity folder = open(dir, "Movies");
        // as on a device (no legacy storage from Android 11 on, all-files access off), the program renames through
        // the media store, and the system moves the file
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        menu(folder, "Birthday", R.string.rename);
        // the name field spans the dialog, also when emptied
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.video_rename_edit);
        View content = (View) name.getParent();
        // Both a full name and an empty field are measured. The field must fill its parent's inner
        // width, and that parent must be at most 48 dp plus 1 px narrower than its own parent: at
        // density 2 in a 720 px parent it needs at least 720 - 96 - 1 = 623 px.
        for (String text : new String[]{"Birthday", ""}) {
            name.setText(text);
            VideoHost.settle();
            VideoHost.assertTappable(name, null);
            assertTrue(name.getWidth() + " of " + content.getWidth(), name.getWidth() >= content.getWidth() - content.getPaddingLeft() - content.getPaddingRight()
                    && content.getWidth() >= ((View) content.getParent()).getWidth() - 48 * folder.getResources().getDisplayMetrics().density - 1);
        }
        name.setText("Party");
        VideoHost.clickInDialog(folder.getString(R.string.ok));
        // The rename finishes in the background, so the test waits for the library to hold the new
        // name before checking the files on disk.
        VideoHost.await(() -> library(new File(dir, "Movies")).contains("Party.mp4"));
        assertTrue(new File(dir, "Movies/Party.mp4").exists());
        assertFalse(new File(dir, "Movies/Birthday.mp4").exists());
        assertEquals(List.of("Beach.mp4", "Holiday.mp4", "Party.mp4"), library(new File(dir, "Movies")));

        // delete, with "delete the file too" ticked
        menu(folder, "Beach", R.string.video_delete);
        DialogFragment confirm = null;
        // Keeps the last DialogFragment in the manager's list, which is taken to be the
        // confirmation the menu just opened.
        for (Fragment f : folder.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof DialogFragment ? (DialogFragment) f : confirm;
        }
        // it answers with OK and Cancel only, and its "delete the file too" box shows, each big enough to tap
        View dialog = confirm.getView();
        VideoHost.assertTappable(dialog.findViewById(R.id.dialog_button_ok), "OK");
        VideoHost.assertTappable(dialog.findViewById(R.id.dialog_button_cancel), "Cancel");
        // The dialog's two other buttons must not be showing, leaving only OK and Cancel.
        assertFalse(dialog.findViewById(R.id.dialog_left_button).isShown() || dialog.findViewById(R.id.dialog_right_button).isShown());
        VideoHost.assertTappable(dialog.findViewById(R.id.dialog_commen_delete_select), null);
        // The box is ticked before OK so the request covers the file, not only the library entry.
        confirm.getView().findViewById(R.id.dialog_commen_delete_select).performClick();
        // the program asks the system to delete the file, and the user allows it on the system's page
        confirm.getView().findViewById(R.id.dialog_button_ok).performClick();
        // peekNextStartedActivity leaves the intent in place; next then consumes it to start the
        // access screen, and answerDelete reads the delete page that screen opened.
        VideoHost.await(() -> Shadows.shadowOf(folder).peekNextStartedActivity() != null);
        VideoHost.answerDelete(VideoHost.next(folder), true);
        VideoHost.await(() -> !library(new File(dir, "Movies")).contains("Beach.mp4"));
        assertFalse(new File(dir, "Movies/Beach.mp4").exists());
        assertEquals(List.of("Holiday.mp4", "Party.mp4"), library(new File(dir, "Movies")));
        // the folder's list follows
        FolderVideoFragment list = (FolderVideoFragment) folder.getSupportFragmentManager()
                .findFragmentByTag(FolderVideoFragment.class.getName());
        // The list reloads on its own schedule, so the test waits until it holds two rows before
        // reading them.
        VideoHost.await(() -> list.adapter.getDisplayedVideos().size() == 2);
        List<String> shown = new ArrayList<>();
        for (Object item : list.adapter.getDisplayedVideos()) {
            shown.add(new File(((MediaItem) item).getPath()).getName());
        }
        shown.sort(null);
        assertEquals(List.of("Holiday.mp4", "Party.mp4"), shown);
    }

    @Test
    public void infoAndShareFromTheVideoMenu() throws Exception {
        File dir = files();
        FolderVideoActivity folder = open(dir, "Clips");
        menu(folder, "Sea", R.string.video_info);
        DialogFragment info = null;
        for (Fragment f : folder.getSupportFragmentManager().getFragments()) {
            info = f instanceof DialogFragment ? (DialogFragment) f : info;
        }
        List<String> texts = VideoHost.texts(info.getView());
        // The info dialog shows the file's full path exactly as the test built it.
        assertTrue(texts.toString(), texts.contains(new File(dir, "Clips/Sea.mp4").getPath()));
        // Sea has 156672 bytes, which is 153 x 1024, hence "153KB"; "mp4" is the file's extension.
        assertTrue(texts.toString(), texts.contains("153KB") && texts.contains("mp4"));
        // each value has its field name beside it, and OK is a finger's size
        int[][] fields = {{R.id.tv_video_info_name2, R.string.sort_name}, {R.id.tv_video_info_duration2, R.string.sort_duration},
                {R.id.tv_video_info_size2, R.string.sort_size}, {R.id.tv_video_info_resolution2, R.string.video_info_resolution},
                {R.id.tv_video_info_format2, R.string.video_info_format}, {R.id.tv_video_info_modify2, R.string.video_info_modified},
                {R.id.tv_video_info_path2, R.string.video_info_path}};
        for (int[] field : fields) {
            View value = info.getView().findViewById(field[0]);
            // The first text under each value's parent must be that field's label.
            assertEquals(folder.getString(field[1]), VideoHost.texts((View) value.getParent()).get(0));
        }
        VideoHost.assertTappable(info.getView().findViewById(R.id.video_info_confirm), folder.getString(R.string.ok));

        menu(folder, "Sea", R.string.share);
        // Share starts a chooser that wraps the actual send intent, which is read from
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Sea.mp4"));

        // Subtitle opens the subtitle settings: the file beside the video shows by name with its on/off switch, and
        // each control shows its word at a finger's size and works as the player's subtitle panel does
        java.nio.file.Files.write(new File(dir, "Clips/Sea.srt").toPath(), "1\n00:00:00,000 --> 00:00:05,000\nWaves\n".getBytes());
        menu(folder, "Sea", R.string.subtitle);
        SubtitleSettingDialog subtitles = null;
        for (Fragment f : folder.getSupportFragmentManager().getFragments()) {
            subtitles = f instanceof SubtitleSettingDialog ? (SubtitleSettingDialog) f : subtitles;
        }
        View sheet = subtitles.getView();
        VideoHost.await(() -> VideoHost.shows(sheet, "Sea.srt"));
        // The subtitle size choices 14, 16, 18 and 22 show as texts on the sheet.
        assertTrue(VideoHost.texts(sheet).toString(), VideoHost.texts(sheet).containsAll(List.of("Sea.srt", "14", "16", "18", "22")));
        int[][] buttons = {{R.id.subtitle_local, R.string.local}, {R.id.subtitle_download, R.string.search_subtitle},
                {R.id.subtitle_offset_minus, R.string.subtitle_offset_minus}, {R.id.subtitle_offset_plus, R.string.subtitle_offset_plus},
                {R.id.subtitle_container, R.string.subtitle_panel_close}};
        for (int[] button : buttons) {
            VideoHost.assertTappable(sheet.findViewById(button[0]), folder.getString(button[1]));
        }
        View enable = sheet.findViewById(R.id.subtitle_select_box);
        VideoHost.assertTappable(enable, null);
        // Settings persist across tests in the process, so the current value is read first and the
        // check asserts only that one click flips it.
        boolean enabled = VideoSettings.getInstance().isSubtitleEnable();
        enable.performClick();
        assertEquals(!enabled, VideoSettings.getInstance().isSubtitleEnable());
        // the third colour swatch (green) and the size bar's last step (22)
        View colors = sheet.findViewById(R.id.subtitle_color_select);
        VideoHost.assertTappable(colors, null);
        float cell = 44 * folder.getResources().getDisplayMetrics().density;
        // With 44 dp cells, cell centres run from cell/2 to width - cell/2 in six equal steps, so
        // k = 2 picks the third of seven; at density 1 and a width of 380 px that is 22 + 2 * 336
        // / 6 = 134 px.
        touch(colors, cell / 2 + 2 * (colors.getWidth() - cell) / 6, colors.getHeight() / 2f);
        assertEquals(0xFF1FEE8D, VideoSettings.getInstance().getSubtitleColor());
        View sizes = sheet.findViewById(R.id.subtitle_size_select);
        VideoHost.assertTappable(sizes, null);
        // A touch 12 dp in from the bar's right end lands on its last step.
        touch(sizes, sizes.getWidth() - 12 * folder.getResources().getDisplayMetrics().density, sizes.getHeight() / 2f);
        assertEquals(22, VideoSettings.getInstance().getSubtitleSize());
        // plus and minus move the offset by a tenth of a second each, and the field shows it
        EditText offset = sheet.findViewById(R.id.subtitle_offset_time);
        VideoHost.assertTappable(offset, null);
        sheet.findViewById(R.id.subtitle_offset_plus).performClick();
        sheet.findViewById(R.id.subtitle_offset_plus).performClick();
        sheet.findViewById(R.id.subtitle_offset_minus).performClick();
        // Two steps up and one down leave a net offset of one step, 0.1 s.
        assertEquals("0.1", offset.getText().toString());
        // Close takes the sheet away
        sheet.findViewById(R.id.subtitle_container).performClick();
        VideoHost.settle();
        // Close must remove the sheet's fragment, not just hide its view.
        assertFalse(subtitles.isAdded());
        // Local opens the list of subtitle files, Search subtitles the subtitle search
        menu(folder, "Sea", R.string.subtitle);
        // clickInDialog finds the sheet's Local entry by its text in the window shown last.
        VideoHost.clickInDialog(folder.getString(R.string.local));
        assertEquals(ActivityLyricList.class.getName(), Shadows.shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        menu(folder, "Sea", R.string.subtitle);
        VideoHost.clickInDialog(folder.getString(R.string.search_subtitle));
        assertTrue(folder.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubtitleDownloadDialog));
    }

    private static void touch(View view, float x, float y) throws Exception {
        // Both events share one down time, so they form a single tap at the same point.
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            com.prisario.music.activity.video.VideoPlayTest.touch(view, action, x, y, down);
        }
        VideoHost.settle();
    }
}
