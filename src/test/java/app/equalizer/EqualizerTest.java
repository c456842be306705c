package app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerBands;
import com.prisario.mediaplayer.equalizer.EqualizerEffect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.ActivityEqualizer;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaDb;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J8: presets, bands and custom presets of the equalizer, from the start command's screens. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private Equalizer eq;

    /** The home screen playing the first song; the session's equalizer answers as a device's 5-band one. */
    private Activity playing() throws Exception {
        Activity home = MusicHost.start();
        List<MediaItem> songs = MediaDb.queryMediaItems(0, new MediaSet(-1), true);
        AudioController.getInstance().setPlaylistAt(new ArrayList<>(songs), songs.get(0), 2);
        for (int i = 0; i < 100 && !AudioController.getInstance().isPlaying(); i++) {
            MusicHost.settle();
        }
        // the effect shadow neither lists effects made on SDK 35 nor knows a level range or bands
        eq = ReflectionHelpers.getStaticField(EqualizerEffect.class, "equalizer");
        eq.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        for (int i = 0; i < 5; i++) {
            eq.setParameter(new int[]{Equalizer.PARAM_GET_BAND, EqualizerBands.getCenterFrequency(i) * 1000}, new short[]{(short) i});
        }
        return home;
    }

    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void enable(Activity screen) {
        if (!screen.findViewById(R.id.equalizer_toggle).isSelected()) {
            screen.findViewById(R.id.equalizer_toggle).performClick();
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static ListView presets(Activity screen) {
        screen.findViewById(R.id.equalizer_type_layout).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String preset(Activity screen) {
        return ((TextView) screen.findViewById(R.id.equalizer_type_text)).getText().toString();
    }

    @Test
    public void presetFromThePlayerSetsTheSessionsBands() throws Exception {
        Activity home = playing();
        // the mini player opens the full player; its fourth page is the equalizer
        View row = MusicHost.find(home.getWindow().getDecorView(), AudioController.getInstance().getCurrentItem().getTitle());
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity player = next(home, MusicPlayActivity.class);
        ((ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(3);
        MusicHost.settle();
        enable(player);
        presets(player).performItemClick(null, 12 - 2, 0);
        Effect rock = MediaDb.getEffect(12);
        assertEquals("Rock", preset(player));
        for (int i = 0; i < 5; i++) {
            assertEquals(rock.getBandLevel(i), eq.getBandLevel((short) i));
        }
        assertTrue(eq.getEnabled());
    }

    /** Long-presses the last preset of the picker and picks an entry of the effect's menu. */
    private static void option(Activity screen, int entry) throws Exception {
        ListView presets = presets(screen);
        presets.getOnItemLongClickListener().onItemLongClick(presets, null, presets.getAdapter().getCount() - 1, 0);
        first(dialog(), ListView.class).performItemClick(null, entry, 0);
        MusicHost.settle();
    }

    @Test
    public void customPresetIsSavedKeptRenamedAndDeleted() throws Exception {
        Activity home = playing();
        // the home screen's menu opens the equalizer
        home.findViewById(R.id.menu_more).performClick();
        first(dialog(), ListView.class).performItemClick(null, 3, 0);
        Activity screen = next(home, ActivityEqualizer.class);
        enable(screen);
        // the first band dragged to the top; the preset image turns to "save"
        SeekBar bar = ((ViewGroup) screen.findViewById(R.id.equalizer_seek_parent)).getChildAt(1).findViewById(R.id.equalizer_item_seek);
        ((SeekBarChangeListener) screen).onProgressChanged(bar, bar.getMax(), true);
        assertEquals(1500, eq.getBandLevel((short) 0));
        screen.findViewById(R.id.equalizer_type_image).performClick();
        assertEquals("Custom 1", first(dialog(), EditText.class).getText().toString());
        MusicHost.find(dialog(), "OK").performClick();
        int id = EqualizerManager.getInstance().getCurrentEffect().getId();
        assertTrue(id > 23);
        assertEquals(1500, MediaDb.getEffect(id).getBandLevel(0));
        // a new manager (the app's next start) takes the saved preset back
        ReflectionHelpers.setStaticField(EqualizerManager.class, "instance", null);
        Effect restored = EqualizerManager.getInstance().getCurrentEffect();
        assertEquals(id + " Custom 1 1500", restored.getId() + " " + restored.getName() + " " + restored.getBandLevel(0));

        option(screen, 0);
        first(dialog(), EditText.class).setText("Road Mix");
        MusicHost.find(dialog(), "OK").performClick();
        assertEquals("Road Mix", MediaDb.getEffect(id).getName());
        assertEquals("Road Mix", preset(screen));

        option(screen, 1);
        assertFalse(MediaDb.getEffect(id).getName().equals("Road Mix"));
        assertEquals(1, EqualizerManager.getInstance().getCurrentEffect().getId());
        assertEquals("Custom", preset(screen));
    }
}
