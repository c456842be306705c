package com.prisario.music.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorThemeManager;
import app.theme.ThemePresets;
import app.media3.VideoSettings;
import app.video.VideoHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

/** J25: the video settings screen, opened from the home screen's menu; what it changes is honoured. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoSettingsTest {

    @Test
    public void nightModeThemeLinksAndFolderHiddenFromTheList() throws Exception {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Activity home = VideoHost.start(VideoHost.videos("v-settings", false, "Movies/Holiday.mp4", "Camera/Beach.mp4"));
        home.findViewById(R.id.menu_more).performClick();
        VideoHost.clickInDialog(home.getString(R.string.video_left_menu_setting));
        VideoSettingsActivity settings = VideoHost.next(home);
        // the rows show their words and the switches their pictures, each big enough to tap
        VideoHost.assertTappable(settings.findViewById(R.id.layout_settings_theme), settings.getString(R.string.video_left_menu_themes));
        VideoHost.assertTappable(settings.findViewById(R.id.layout_settings_rate_of_us), settings.getString(R.string.video_settings_rate));
        VideoHost.assertTappable(settings.findViewById(R.id.layout_privacy_policy), settings.getString(R.string.video_settings_privacy_policy));
        VideoHost.assertTappable(settings.findViewById(R.id.layout_settings_hide_from_list), settings.getString(R.string.manager_scan_list));
        VideoHost.assertTappable(settings.findViewById(R.id.night_mode_switch), null);

        // night mode: the switch turns on and the theme goes dark
        settings.findViewById(R.id.night_mode_switch).performClick();
        VideoHost.settle();
        assertTrue(settings.findViewById(R.id.night_mode_switch).isSelected());
        assertTrue(ColorThemeManager.getInstance().isNightMode());

        // a theme picked on the theme screen replaces the night theme
        settings.findViewById(R.id.layout_settings_theme).performClick();
        SkinActivity skins = VideoHost.next(settings);
        // the theme list shows under the preview, each swatch big enough to tap
        View swatch = ((RecyclerView) skins.findViewById(R.id.recyclerView_skin)).findViewHolderForAdapterPosition(2).itemView;
        VideoHost.assertTappable(swatch, null);
        swatch.performClick();
        VideoHost.settle();
        assertEquals(ThemePresets.createAllStyles().get(2), ColorThemeManager.getInstance().getTheme());
        assertFalse(settings.findViewById(R.id.night_mode_switch).isSelected());

        // rate opens this app's store page; the privacy policy (no text bundled) opens its web page
        settings.findViewById(R.id.layout_settings_rate_of_us).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("id=" + settings.getPackageName()));
        settings.findViewById(R.id.layout_privacy_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

        // the scanned-folder list: hiding "Camera" takes it off the home screen
        settings.findViewById(R.id.layout_settings_hide_from_list).performClick();
        ManagerScanListActivity folders = VideoHost.next(settings);
        VideoHost.await(() -> ((RecyclerView) folders.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        hideButton(folders, "Camera").performClick();
        VideoHost.settle();
        List<String> texts = VideoHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Movies"));
        assertFalse(texts.toString(), texts.contains("Camera"));
    }

    /** The hide button in the row of the folder whose name ends with the given one. */
    private static TextView hideButton(Activity folders, String name) {
        RecyclerView list = folders.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().endsWith(name)) {
                return list.getChildAt(i).findViewById(R.id.hide);
            }
        }
        throw new AssertionError(name);
    }

    @After
    public void restoreDefaults() {
        VideoSettings.getInstance().setNightMode(false);
        ColorThemeManager.getInstance().setTheme(ThemePresets.createDefaultStyle());
    }
}
