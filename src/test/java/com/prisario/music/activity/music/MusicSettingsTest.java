/*
 * Exercises the music settings screens through their views under Robolectric. It covers a toggle
 * and the shuffle dialog writing to SettingManager, the minimum-duration dialog refusing text and
 * filtering the library, a scan that honours an excluded top folder, theme presets recolouring
 * every open screen, and the language switch bringing screens up in English. songs and wav build
 * three 61 s WAV files on mounted external storage and index them through MediaProviderStandIn.
 * settle, find and texts call private static helpers of AppStart by reflection. The settings
 * singletons outlive each test, so restoreDefaults resets settings, theme and locale after every
 * one.
 */
package com.prisario.music.activity.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prisario.mediaplayer.service.MediaScanService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.language.LanguageHelper;
import app.media.menu.ShuffleSettingDialog;
import app.media2.MediaDb;
import app.media2.MediaScanner;
import app.media3.SettingManager;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;
import app.theme.ThemePresets;
import host.AppStart;
import host.media.MediaProviderStandIn;
import video.player.hd.videoplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * J15: the music settings screen, the scan settings and rescan, the theme picker and the language
 * switch, each driven through its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSettingsTest {

    /**
     * A row's click must change what SettingManager's getter returns. The lock-screen toggle
     * flips, and unticking one shuffle category then pressing OK changes which isFabShuffle
     * argument answers true.
     */
    @Test
    public void settingsRowsStoreWhatTheirReadersRead() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_list);
        boolean lockScreen = SettingManager.getInstance().isLockScreenEnabled();
        // click passes the child view at that index, so the row must be laid out on screen.
        click(list, SettingActivity.ITEM_LOCK_SCREEN);
        assertEquals(!lockScreen, SettingManager.getInstance().isLockScreenEnabled());

        // shuffle categories: untick "Album" in the dialog, then OK
        click(list, SettingActivity.ITEM_SHUFFLE);
        settle();
        // Takes the first fragment of the activity. With no other fragment added, index 0 is the
        // shuffle dialog, as the next assertion confirms.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof ShuffleSettingDialog);
        RecyclerView rows = dialog.getView().findViewById(R.id.shuffle_setting_recycler);
        // Adapter position 2 is the row being unticked. Its holder must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        settle();
        assertFalse(SettingManager.getInstance().isFabShuffle(-5));
        assertTrue(SettingManager.getInstance().isFabShuffle(-4));
    }

    @Test
    public void minimumDurationLeavesShorterSongsOutOfTheLists() throws Exception {
        songs();
        MediaScanner.getInstance().syncMedia(RuntimeEnvironment.getApplication());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity.findViewById(R.id.setting_list), SettingActivity.ITEM_MIN_DURATION);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = editText(dialog.getWindow().getDecorView());
        input.setText("abc");
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        // rejected: the dialog stays open and nothing is stored
        assertTrue(dialog.isShowing());
        assertEquals(0, SettingManager.getInstance().getMinDuration());
        input.setText("62");
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        assertEquals(62, SettingManager.getInstance().getMinDuration());
        // 62 is above the songs' 61 s, so every song falls below the minimum and the all-music
        // query comes back empty.
        assertEquals(0, MediaDb.queryMediaItems(0, AdManager.createAllMusicSet(activity, 0), false).size());
    }

    @Test
    public void scanLeavesOutAnExcludedFolder() throws Exception {
        File storage = songs();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        TextView state = scan.findViewById(R.id.scan_music_state);
        scan.findViewById(R.id.scan_music_start).performClick();
        // The start button only records a service start. runScanService runs that service and
        // waits for it to finish.
        runScanService(scan);
        assertEquals(scan.getString(R.string.scan_music_result, 3), state.getText().toString());

        // the settings list the storage's top folders with their song counts; ticking "Blue Album"
        // leaves it out, and not "Blue Album Live", whose name only begins like it
        // a tapping user: the screen is in touch mode, where lists mark no selected row
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        scan.findViewById(R.id.scan_music_setting).performClick();
        // The scan settings screen is started for a result, and the same intent builds it.
        // receiveResult later hands RESULT_OK back to the scan screen, and the next started
        // service it records is the rescan.
        Intent next = shadowOf(scan).getNextStartedActivityForResult().intent;
        ScanSettingActivity setting = Robolectric.buildActivity(ScanSettingActivity.class, next).setup().get();
        settle();
        ListView folders = setting.findViewById(R.id.scan_setting_list);
        // The counts use the plural string for 2 songs and the singular one for 1.
        assertEquals("2 " + setting.getString(R.string.des_all_musics), extra(row(folders, "Blue Album")));
        assertEquals("1 " + setting.getString(R.string.des_all_music), extra(row(folders, "Blue Album Live")));
        // row returns null when the title is not shown, so this click would throw a
        // NullPointerException if the folder were missing.
        row(folders, "Blue Album").performClick();
        setting.findViewById(R.id.scan_setting_confirm).performClick();
        shadowOf(scan).receiveResult(next, Activity.RESULT_OK, null);
        runScanService(scan);
        assertEquals(scan.getString(R.string.scan_music_result, 1), state.getText().toString());
    }

    @Test
    public void pickedThemeRecoloursOpenScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.setting_list), SettingActivity.ITEM_THEME);
        Intent next = shadowOf(settings).getNextStartedActivity();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        settle();
        RecyclerView grid = theme.findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        // The expected gradient is the first two colours of PRESET_COLORS[2], start then end.
        int[] chosen = {ThemePresets.PRESET_COLORS[2][0], ThemePresets.PRESET_COLORS[2][1]};
        assertEquals(ThemePresets.createAllStyles().get(2), ColorThemeManager.getInstance().getTheme());
        // Each screen exposes its background as the view tagged activityBackgroundColor, a
        // GradientDrawable whose colour stops are compared.
        assertArrayEquals(chosen, ((GradientDrawable) theme.findViewById(R.id.custom_toolbar_layout).getRootView()
                .findViewWithTag("activityBackgroundColor").getBackground()).getColors());
        assertArrayEquals(chosen, ((GradientDrawable) settings.findViewById(R.id.setting_list).getRootView()
                .findViewWithTag("activityBackgroundColor").getBackground()).getColors());

        // the dark theme, then the light one: both open screens' backgrounds and title bars, and the settings' rows
        int dark = ThemePresets.PRESET_COLORS[0][0];
        // Each look is {grid position, background colour used for both gradient stops, expected
        // toolbar ARGB colour, expected settings title colour}. The dark preset is position 0 and
        // the light one is position 1.
        int[][] looks = {{0, dark, 0x1A000000, Color.WHITE}, {1, Color.WHITE, 0xFF212121, Color.BLACK}};
        for (int[] look : looks) {
            grid.findViewHolderForAdapterPosition(look[0]).itemView.performClick();
            settle();
            for (Activity screen : new Activity[]{theme, settings}) {
                View root = screen.getWindow().getDecorView();
                assertArrayEquals(new int[]{look[1], look[1]},
                        ((GradientDrawable) root.findViewWithTag("activityBackgroundColor").getBackground()).getColors());
                assertEquals(look[2], ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());
            }
            // getChildAt(0) is the first laid-out row of the settings list. Its title is read from
            // the screen that stayed open while the theme changed.
            TextView row = ((ListView) settings.findViewById(R.id.setting_list)).getChildAt(0).findViewById(R.id.setting_item_title);
            assertEquals(look[3], row.getCurrentTextColor());
        }
    }

    @Test
    @Config(qualifiers = "fr", shadows = AppStart.Relaunch.class)
    public void languageSwitchShowsScreensInEnglish() throws Exception {
        // frames come as the start command has them, and the switch recreates the screen as a device does
        AppStart.frames();
        // the system tells the app its locale, as Android does when it changes
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        SettingActivity before = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(texts(before).contains("Paramètres"));
        Activity video = Robolectric.buildActivity(com.prisario.music.activity.video.VideoSettingsActivity.class).setup().get();
        video.findViewById(R.id.image_language_switch).performClick();
        settle();
        SettingActivity after = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(texts(after).contains("Settings"));
    }

    /** Later tests in this process share the settings singletons: back to the defaults. */
    @After
    public void restoreDefaults() {
        // Resets the settings value, the video language, the theme and then the application
        // locale. The locale goes through LanguageHelper with a US configuration, the same route a
        // configuration change takes.
        SettingManager.getInstance().setValue(-1);
        VideoSettings.getInstance().setUseEnglishLanguage(false);
        ColorThemeManager.getInstance().setTheme(ThemePresets.createDefaultStyle());
        Configuration config = new Configuration();
        config.setLocale(Locale.US);
        LanguageHelper.onApplicationConfigurationChanged(RuntimeEnvironment.getApplication(), config);
    }

    /** Three 61 s songs in two top folders of the mounted storage, indexed by the media stand-in. */
    private static File songs() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        wav(new File(storage, "Blue Album/Morning Song.wav"));
        wav(new File(storage, "Blue Album/Evening Song.wav"));
        // Blue Album Live begins with the name Blue Album, which the exclusion check relies on to
        // tell whole names from prefixes.
        wav(new File(storage, "Blue Album Live/Night Drive.wav"));
        // Registers MediaProviderStandIn under the media store authority and hands it the storage
        // root, so the library's queries can see the three files.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY).index(storage);
        return storage;
    }

    /**
     * Walks only the rows currently laid out and compares each title's text. Returns null when no
     * visible row matches.
     */
    private static View row(ListView folders, String title) {
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView text = folders.getChildAt(i).findViewById(R.id.scan_setting_item_title);
            if (title.contentEquals(text.getText())) {
                return folders.getChildAt(i);
            }
        }
        return null;
    }

    private static String extra(View row) {
        return ((TextView) row.findViewById(R.id.scan_setting_item_extra)).getText().toString();
    }

    /**
     * Passes the child at the same index as the view, position and id. This equals the adapter
     * position only while the list is scrolled to the top.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Runs the scan that the screen asked for (Robolectric only records started services). */
    private static void runScanService(Activity activity) throws Exception {
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(MediaScanService.class, service).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms, about 5 s, until getScanState returns 0. On timeout it
        // carries on, and the result assertion fails instead.
        for (int i = 0; i < 100 && MediaScanService.getScanState() != 0; i++) {
            Thread.sleep(50);
        }
        settle();
    }

    /** A 61 s silent PCM WAV (8 kHz, 8 bit), long and large enough for the library's filters. */
    private static void wav(File file) throws Exception {
        // 8000 one-byte samples per second for 61 s gives 488000 data bytes.
        int size = 8000 * 61;
        file.getParentFile().mkdirs();
        // A 44-byte header plus the data, in little-endian order as WAV requires. The allocated
        // buffer starts zero-filled.
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data, which is the file length minus 8. It is followed by
        // format 1 for PCM, 1 channel, 8000 Hz, a byte rate of 8000, a block align of 1 and 8 bits
        // per sample, then the data chunk's length.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    /**
     * Calls AppStart's private static settle by reflection. getDeclaredMethod throws if the method
     * is missing or its signature changes.
     */
    private static void settle() throws Exception {
        Method settle = AppStart.class.getDeclaredMethod("settle");
        settle.setAccessible(true);
        settle.invoke(null);
    }

    /**
     * Searches depth-first, checking children before the view itself, and returns the first
     * EditText found, or null when the tree has none.
     */
    private static EditText editText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /**
     * Tries the text as given, then upper-cased, so labels shown in capitals still match. Returns
     * null if neither form is found.
     */
    private static View find(View root, String text) throws Exception {
        Method find = AppStart.class.getDeclaredMethod("find", View.class, String.class);
        find.setAccessible(true);
        View view = (View) find.invoke(null, root, text);
        return view != null ? view : (View) find.invoke(null, root, text.toUpperCase());
    }

    @SuppressWarnings("unchecked")
    private static List<String> texts(Activity activity) throws Exception {
        Method texts = AppStart.class.getDeclaredMethod("texts", View.class, List.class);
        texts.setAccessible(true);
        return (List<String>) texts.invoke(null, activity.getWindow().getDecorView(), new ArrayList<String>());
    }
}
