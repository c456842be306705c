/*
 * Walks the theme and settings flow under Robolectric while a folder's list, a player with its
 * settings menu and the home screen stay open, and checks that every theme choice recolours them
 * all at once. Colours are read straight off drawables, GradientDrawable stops on views tagged
 * activityBackgroundColor and bottomViewBackground and ColorDrawable bars, and compared with
 * ThemePresets entries or literal colours. The helpers gradient, textColor, windowColor and
 * hideButton do that reading and find a folder's hide control. ColorThemeManager and VideoSettings
 * are process-wide singletons, so restoreDefaults turns night mode off and sets the default theme
 * after each test, or later tests would start in the last theme chosen here.
 */
package com.prisario.music.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.display.GiftActivity;

import app.theme.ColorThemeManager;
import app.theme.ThemePresets;
import app.media3.VideoSettings;
import app.video.VideoHost;
import app.video.dialog.SkinSelectDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import video.player.hd.videoplayer.R;

/** J25: the video settings screen, opened from the home screen's menu; what it changes is honoured. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoSettingsTest {

    @Test
    public void nightModeThemeLinksAndFolderHiddenFromTheList() throws Exception {
        // Robolectric's Environment.isExternalStorageLegacy answers true for this run, set before
        // the app starts.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Activity home = VideoHost.start(VideoHost.videos("v-settings", false, "Movies/Holiday.mp4", "Camera/Beach.mp4"));
        // a folder's list and the player with its menu stay open behind, to follow the theme
        VideoHost.click(home, "Movies");
        Activity folder = VideoHost.next(home);
        VideoHost.click(folder, "Holiday");
        VideoPlayActivity player = VideoHost.next(folder);
        // Each tap is followed by a settle so the controller's removal can land before the next
        // check; the loop ends once no controller fragment is shown.
        while (player.getControllerFragment() != null) {
            player.getControllerFragment().getView().performClick();
            VideoHost.settle();
        }
        View playerBar = player.findViewById(R.id.video_overlay_top);
        // The player's settings menu is opened now so its sleep entry can be checked in each theme
        // later.
        player.findViewById(R.id.video_overlay_setting).performClick();
        VideoHost.settle();
        TextView sleepOff = (TextView) VideoHost.find(player.getWindow().getDecorView(), player.getString(R.string.sleep_close));

        // the first start offers the theme chooser: its title, its ten swatches in a strip of their size (each one
        // reachable and big enough to tap), and Cancel and OK side by side on the 320 dp screen
        SkinSelectDialog chooser = null;
        // Keeps the last SkinSelectDialog among the home screen's fragments; with none, chooser
        // stays null and the next line fails the test.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            chooser = fragment instanceof SkinSelectDialog ? (SkinSelectDialog) fragment : chooser;
        }
        View sheet = chooser.getDialog().getWindow().getDecorView();
        TextView title = (TextView) VideoHost.find(sheet, home.getString(R.string.video_left_menu_themes));
        assertTrue(title.isShown());
        RecyclerView strip = sheet.findViewById(R.id.recyclerView_skin);
        assertEquals(10, strip.getAdapter().getItemCount());
        // Each swatch is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for a position with no view attached.
        for (int i = 0; i < 10; i++) {
            strip.scrollToPosition(i);
            VideoHost.settle();
            View swatch = strip.findViewHolderForAdapterPosition(i).itemView;
            VideoHost.assertTappable(swatch, null);
            assertTrue(swatch.getLeft() >= 0 && swatch.getRight() <= strip.getWidth());
        }
        View cancel = sheet.findViewById(R.id.dialog_button_cancel);
        View ok = sheet.findViewById(R.id.dialog_button_ok);
        VideoHost.assertTappable(cancel, home.getString(R.string.cancel));
        VideoHost.assertTappable(ok, home.getString(R.string.ok));
        int[] cancelAt = new int[2];
        int[] okAt = new int[2];
        cancel.getLocationOnScreen(cancelAt);
        ok.getLocationOnScreen(okAt);
        // The same top y and Cancel ending before OK begins put them side by side, not stacked.
        assertEquals(cancelAt[1], okAt[1]);
        assertTrue(cancelAt[0] + cancel.getWidth() <= okAt[0]);
        // OK's right edge in pixels must stay within 320 dp, so at density 2 it must end by 640
        // px.
        assertTrue(okAt[0] + ok.getWidth() <= 320 * home.getResources().getDisplayMetrics().density);

        // the dark theme, then the light one: the chooser, the home screen, the folder's list, the player's bar and
        // its menu take each one's colours at once
        strip.scrollToPosition(0);
        VideoHost.settle();
        // Swatch 0 gives the dark theme; the screens take both gradient stops from the first value
        // of preset 0, and the sleep entry takes its third value.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoHost.settle();
        int dark = ThemePresets.PRESET_COLORS[0][0];
        assertArrayEquals(new int[]{0xFF272727, 0xFF272727}, ((GradientDrawable) sheet.findViewWithTag("bottomViewBackground").getBackground()).getColors());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertArrayEquals(new int[]{dark, dark}, gradient(home));
        assertEquals(Color.WHITE, textColor(home, "Movies"));
        assertArrayEquals(new int[]{dark, dark}, gradient(folder));
        assertEquals(Color.WHITE, textColor(folder, "Holiday"));
        // The player's bar keeps this translucent colour in the dark theme and, below, in night
        // mode too.
        assertEquals(0x1A000000, ((ColorDrawable) playerBar.getBackground()).getColor());
        assertEquals(ThemePresets.PRESET_COLORS[0][2], sleepOff.getCurrentTextColor());
        // a video's menu, a sheet on the theme's gradient, writes its entries light
        RecyclerView rows = folder.findViewById(R.id.recyclerview);
        View more = null;
        // The loop stops at the first row that has an image_more view, skipping rows without one.
        for (int i = 0; more == null; i++) {
            more = rows.getChildAt(i).findViewById(R.id.image_more);
        }
        more.performClick();
        VideoHost.settle();
        View entry = VideoHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), folder.getString(R.string.cut_video));
        assertEquals(Color.WHITE, ((TextView) entry).getCurrentTextColor());
        // The video's menu is dismissed before the next swatch, so the latest dialog checked later
        // is a new one.
        ShadowDialog.getLatestDialog().dismiss();
        // Swatch 1 gives the light theme; nothing is committed until OK, yet the open screens
        // already show it.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoHost.settle();
        assertArrayEquals(new int[]{0xFFFAFAFA, 0xFFFAFAFA}, ((GradientDrawable) sheet.findViewWithTag("bottomViewBackground").getBackground()).getColors());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertArrayEquals(new int[]{Color.WHITE, Color.WHITE}, gradient(home));
        assertEquals(Color.BLACK, textColor(home, "Movies"));
        assertArrayEquals(new int[]{Color.WHITE, Color.WHITE}, gradient(folder));
        assertEquals(Color.BLACK, textColor(folder, "Holiday"));
        assertEquals(0xFF212121, ((ColorDrawable) playerBar.getBackground()).getColor());
        ok.performClick();
        VideoHost.settle();
        // The committed theme must equal the style at the swatch's index, here 1.
        assertEquals(ThemePresets.createAllStyles().get(1), ColorThemeManager.getInstance().getTheme());

        // the home screen's menu, a popup on the day background
        home.findViewById(R.id.menu_more).performClick();
        VideoHost.settle();
        // The colour is the popup window's GradientDrawable colour, white in the light theme.
        assertEquals(Color.WHITE, windowColor());
        VideoHost.clickInDialog(home.getString(R.string.video_left_menu_setting));
        VideoSettingsActivity settings = VideoHost.next(home);
        // the title bar's gift entry shows its word and opens the gift list
        View gifts = settings.findViewById(R.id.appwall_anim_layout);
        VideoHost.assertTappable(gifts, settings.getString(R.string.appwall_gifts));
        gifts.performClick();
        // Only the started intent is inspected; the gift activity is not launched.
        assertEquals(GiftActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new int[]{Color.WHITE, Color.WHITE}, gradient(settings));
        assertEquals(Color.BLACK, textColor(settings, settings.getString(R.string.video_left_menu_themes)));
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
        // the open screens go dark: the settings, the home screen, the folder's list, the player's bar, and the menu
        int night = 0xFF2A2A2A;
        assertArrayEquals(new int[]{night, night}, gradient(settings));
        assertEquals(Color.WHITE, textColor(settings, settings.getString(R.string.video_left_menu_themes)));
        assertArrayEquals(new int[]{night, night}, gradient(home));
        assertEquals(Color.WHITE, textColor(home, "Movies"));
        assertArrayEquals(new int[]{night, night}, gradient(folder));
        assertEquals(Color.WHITE, textColor(folder, "Holiday"));
        assertEquals(0x1A000000, ((ColorDrawable) playerBar.getBackground()).getColor());
        home.findViewById(R.id.menu_more).performClick();
        VideoHost.settle();
        // In night mode the home screen's popup takes this darker window colour.
        assertEquals(0xFF333333, windowColor());
        ShadowDialog.getLatestDialog().dismiss();

        // a theme picked on the theme screen replaces the night theme
        settings.findViewById(R.id.layout_settings_theme).performClick();
        // Index 2 on the theme screen must make style 2 current and turn the night switch off.
        SkinActivity skins = VideoHost.next(settings);
        // the theme list shows under the preview, each swatch big enough to tap
        View swatch = ((RecyclerView) skins.findViewById(R.id.recyclerView_skin)).findViewHolderForAdapterPosition(2).itemView;
        VideoHost.assertTappable(swatch, null);
        swatch.performClick();
        VideoHost.settle();
        assertEquals(ThemePresets.createAllStyles().get(2), ColorThemeManager.getInstance().getTheme());
        assertFalse(settings.findViewById(R.id.night_mode_switch).isSelected());
        // the preview above the swatches shows the chosen gradient, its list drawn over it, not over white; the
        // player's menu marks its chosen entry in the new theme colour
        int[] chosen = {ThemePresets.PRESET_COLORS[2][0], ThemePresets.PRESET_COLORS[2][1]};
        assertArrayEquals(chosen, ((GradientDrawable) skins.findViewById(R.id.main_fragment_parent).getBackground()).getColors());
        View preview = ((ViewGroup) skins.findViewById(R.id.main_fragment)).getChildAt(0);
        // An alpha of 0 leaves the preview's own background see-through, so the gradient behind it
        // shows instead of white.
        assertEquals(0, ((ColorDrawable) preview.getBackground()).getAlpha());
        assertTrue(VideoHost.shows(preview, "Movies"));
        assertEquals(ThemePresets.PRESET_COLORS[2][2], sleepOff.getCurrentTextColor());

        // rate opens this app's store page; the privacy policy (no text bundled) opens its web page
        settings.findViewById(R.id.layout_settings_rate_of_us).performClick();
        // The rate intent's data must end with id= and this app's package name.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("id=" + settings.getPackageName()));
        settings.findViewById(R.id.layout_privacy_policy).performClick();
        // Only the action is checked for the privacy policy, not the page it names.
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

        // the scanned-folder list: hiding "Camera" takes it off the home screen
        settings.findViewById(R.id.layout_settings_hide_from_list).performClick();
        ManagerScanListActivity folders = VideoHost.next(settings);
        // Two folders were made, Movies and Camera, so the wait holds until both rows are bound.
        VideoHost.await(() -> ((RecyclerView) folders.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        // Hiding Camera must take it off the home screen already open, after one settle and
        // without reopening it.
        hideButton(folders, "Camera").performClick();
        VideoHost.settle();
        List<String> texts = VideoHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Movies"));
        assertFalse(texts.toString(), texts.contains("Camera"));
    }

    /** The colours of the screen's themed background. */
    private static int[] gradient(Activity activity) {
        // The decor view must hold a view tagged activityBackgroundColor whose background is a
        // GradientDrawable; getColors gives its stops.
        return ((GradientDrawable) activity.getWindow().getDecorView().findViewWithTag("activityBackgroundColor").getBackground()).getColors();
    }

    private static int textColor(Activity activity, String text) throws Exception {
        // Takes the first shown TextView whose text equals the given one; with none, the cast of
        // null passes and the call fails the test.
        return ((TextView) VideoHost.find(activity.getWindow().getDecorView(), text)).getCurrentTextColor();
    }

    /** The colour of the window of the menu or dialog shown last. */
    private static int windowColor() {
        // The window's background must be a GradientDrawable; getColor gives a ColorStateList and
        // its default colour is compared.
        Drawable background = ShadowDialog.getLatestDialog().getWindow().getDecorView().getBackground();
        return ((GradientDrawable) background).getColor().getDefaultColor();
    }

    /** The hide button in the row of the folder whose name ends with the given one. */
    private static TextView hideButton(Activity folders, String name) {
        RecyclerView list = folders.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // endsWith lets a row that shows a longer path, ending in Camera, match the given
            // name.
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().endsWith(name)) {
                return list.getChildAt(i).findViewById(R.id.hide);
            }
        }
        // Only rows attached to the RecyclerView are searched; with no match the name is thrown as
        // an AssertionError.
        throw new AssertionError(name);
    }

    @After
    public void restoreDefaults() {
        // Night mode is turned off before the default theme is set.
        VideoSettings.getInstance().setNightMode(false);
        ColorThemeManager.getInstance().setTheme(ThemePresets.createDefaultStyle());
    }
}
