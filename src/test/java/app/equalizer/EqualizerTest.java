/*
 * Drives the equalizer through two screens in a single test method, because the app's singletons
 * carry state from one screen to the next. First the test gives the Robolectric shadow a level
 * range and band lookups on the app's own Equalizer. Then it picks a preset on the full player's
 * page. On the equalizer screen it changes a band, saves the result as a custom preset, reloads it
 * through a fresh manager, renames it and deletes it. The private helpers wrap the clicks on the
 * preset picker, its long-press menu and the most recent dialog.
 */
package app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerBands;
import com.prisario.mediaplayer.equalizer.EqualizerEffect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.music.activity.music.ActivityEqualizer;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.SeekBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J8: presets, bands and custom presets of the equalizer, from the start command's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the switch's picture is drawn
public class EqualizerTest {
    /**
     * Clicks the switch only when it is not selected, so calling this on a screen that is already
     * on leaves it on instead of turning it off.
     */
    private static void enable(Activity screen) {
        if (!screen.findViewById(R.id.equalizer_toggle).isSelected()) {
            screen.findViewById(R.id.equalizer_toggle).performClick();
        }
    }

    /** The colour a view draws at its middle. */
    private static int pixel(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height. Drawing the view into an ARGB_8888 bitmap lets the test compare the colours it
        // really draws.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static View dialog() {
        // Only the most recent dialog is reached, so each call must come right after the click
        // that opens that dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static ListView presets(Activity screen) {
        screen.findViewById(R.id.equalizer_type_layout).performClick();
        // The picker is read as the application's latest popup window, which is the one this click
        // just opened; its content view is cast to a ListView.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String preset(Activity screen) {
        return ((TextView) screen.findViewById(R.id.equalizer_type_text)).getText().toString();
    }

    /** Long-presses the last preset of the picker and picks an entry of the effect's menu. */
    private static void option(Activity screen, int entry) throws Exception {
        ListView presets = presets(screen);
        // Calls the long-click listener directly, with no item view. The test relies on its saved
        // preset being the last entry of the picker.
        presets.getOnItemLongClickListener().onItemLongClick(presets, null, presets.getAdapter().getCount() - 1, 0);
        // As used below, entry 0 opens the rename dialog and entry 1 deletes the preset.
        MusicHost.first(dialog(), ListView.class).performItemClick(null, entry, 0);
        MusicHost.settle();
    }

    /** One start a class (the app's singletons outlive it): the player's page picks a preset, then ActivityEqualizer keeps a custom one. */
    @Test
    public void presetFromThePlayerAndCustomPresetSavedKeptRenamedAndDeleted() throws Exception {
        Activity home = MusicHost.open(0);
        // the mini player pauses it, so the session (and its equalizer) stays the same one below
        MusicHost.pause(home);
        // the effect shadow neither lists effects made on SDK 35 nor knows a level range or bands
        Equalizer eq = ReflectionHelpers.getStaticField(EqualizerEffect.class, "equalizer");
        // A range of -1500 to 1500 millibels. The tap at the top of the first band later expects
        // exactly the upper value, 1500.
        eq.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        for (int i = 0; i < 5; i++) {
            // Maps each band's centre frequency to band index i. The factor 1000 is there because
            // the band lookup parameter takes milliHertz.
            eq.setParameter(new int[]{Equalizer.PARAM_GET_BAND, EqualizerBands.getCenterFrequency(i) * 1000}, new short[]{(short) i});
        }
        // the mini player opens the full player; its fourth page is the equalizer
        Activity player = MusicHost.player(home);
        assertEquals(MusicPlayActivity.class, player.getClass());
        ((ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(3);
        MusicHost.settle();
        // the page's switch, preset row and save button show their words and take a finger
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_toggle), "Equalizer");
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_type_layout), "Preset");
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_type_image), "Save");
        // the band labels show whole within the page, in white on its dark ground
        View page = player.findViewById(R.id.view_pager);
        // Child 1 of the bar parent is taken as the first band, since its label must match the
        // frequency text of band 0.
        TextView band = ((ViewGroup) player.findViewById(R.id.equalizer_seek_parent)).getChildAt(1).findViewById(R.id.equalizer_item_text);
        int[] bandAt = new int[2];
        int[] pageAt = new int[2];
        band.getLocationOnScreen(bandAt);
        page.getLocationOnScreen(pageAt);
        // The label's bottom edge must not pass the page's bottom edge on screen, so a clipped
        // label fails here.
        assertTrue(band.isShown() && bandAt[1] + band.getHeight() <= pageAt[1] + page.getHeight());
        assertEquals(EqualizerBands.getFrequencyText(0), band.getText().toString());
        assertEquals(0xFFFFFFFF, band.getCurrentTextColor());
        enable(player);
        // Picker position 10 is clicked and the result is compared with effect 12, so the test
        // relies on the list sitting two places behind the effect ids.
        presets(player).performItemClick(null, 12 - 2, 0);
        Effect rock = MediaDb.getEffect(12);
        assertEquals("Rock", preset(player));
        for (int i = 0; i < 5; i++) {
            // All five bands of the app's Equalizer must carry the Rock effect's stored levels.
            // This shows the preset reached the audio session, not only the label.
            assertEquals(rock.getBandLevel(i), eq.getBandLevel((short) i));
        }
        assertTrue(eq.getEnabled());

        // back home, the home screen's menu opens the equalizer
        home.findViewById(R.id.menu_more).performClick();
        // Entry 3 of the home menu is the one the test expects to open ActivityEqualizer.
        MusicHost.first(dialog(), ListView.class).performItemClick(null, 3, 0);
        Activity screen = MusicHost.next(home);
        assertEquals(ActivityEqualizer.class, screen.getClass());
        // the screen's controls show their words (or an image) and take a finger
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_type_layout), "Preset");
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_reverb_layout), "Reverb");
        assertTrue(MusicHost.texts(screen.getWindow().getDecorView()).containsAll(
                List.of("Equalizer", "Bass boost", "Virtualizer", "Volume", "Volume boost", "Balance", "Left", "Right")));
        assertNotNull(((ImageView) screen.findViewById(R.id.equalizer_back)).getDrawable());
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_toggle), "Equalizer");
        for (int id : new int[]{R.id.equalizer_bass_rotate, R.id.equalizer_volume_progress}) {
            MusicHost.assertTappable(screen.findViewById(id), null);
        }
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_back), "Back");
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_type_image), "Save");
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_volume_boost_box), "Volume boost");
        MusicHost.assertTappable(screen.findViewById(R.id.equalizer_balance_box), "Balance");
        // the switch's two states are drawn apart: on is drawn otherwise than off
        View toggle = screen.findViewById(R.id.equalizer_toggle);
        // The switch is selected without any click here, so the on state set on the player page
        // carries over to this screen.
        assertTrue(toggle.isSelected());
        int on = pixel(toggle);
        toggle.performClick();
        assertFalse(toggle.isSelected());
        // The failure message prints both colours in hex, so a mismatch shows what each state
        // drew.
        assertTrue(Integer.toHexString(on) + " " + Integer.toHexString(pixel(toggle)), on != pixel(toggle));
        // Turns the equalizer back on before the band is changed.
        enable(screen);
        // the user taps the top of the first band's bar; the preset image turns to "save"
        SeekBar bar = ((ViewGroup) screen.findViewById(R.id.equalizer_seek_parent)).getChildAt(1).findViewById(R.id.equalizer_item_seek);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches the bar at its horizontal middle and at y = 0, its top. The top maps to the
            // highest level, which the next line expects to be the range's upper value of 1500.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, 0, 0));
        }
        assertEquals(1500, eq.getBandLevel((short) 0));
        // the changed preset can be saved: the save button shows it
        assertTrue(screen.findViewById(R.id.equalizer_type_image).isSelected());
        screen.findViewById(R.id.equalizer_type_image).performClick();
        assertEquals("Custom 1", MusicHost.first(dialog(), EditText.class).getText().toString());
        MusicHost.find(dialog(), "OK").performClick();
        int id = EqualizerManager.getInstance().getCurrentEffect().getId();
        // The saved preset's id must lie above 23. The id is kept for the rename and delete checks
        // below.
        assertTrue(id > 23);
        assertEquals(1500, MediaDb.getEffect(id).getBandLevel(0));
        // a new manager (the app's next start) takes the saved preset back
        ReflectionHelpers.setStaticField(EqualizerManager.class, "instance", null);
        // getInstance must now build its manager from stored data. Id, name and first band level
        // are joined into one string, so a single assertion reports all three on failure.
        Effect restored = EqualizerManager.getInstance().getCurrentEffect();
        assertEquals(id + " Custom 1 1500", restored.getId() + " " + restored.getName() + " " + restored.getBandLevel(0));

        // Entry 0 of the effect's menu renames it, and the new name must reach both the database
        // and the preset label.
        option(screen, 0);
        MusicHost.first(dialog(), EditText.class).setText("Road Mix");
        MusicHost.find(dialog(), "OK").performClick();
        assertEquals("Road Mix", MediaDb.getEffect(id).getName());
        assertEquals("Road Mix", preset(screen));

        // Entry 1 deletes the preset. The effect under the saved id no longer carries the name,
        // and the current effect falls back to id 1, shown as Custom.
        option(screen, 1);
        assertFalse(MediaDb.getEffect(id).getName().equals("Road Mix"));
        assertEquals(1, EqualizerManager.getInstance().getCurrentEffect().getId());
        assertEquals("Custom", preset(screen));
    }
}
