/*
 * Checks that the player's effects page drives the real audio-effect objects the app keeps in
 * static fields, not only its own labels. A paused song keeps one session, and the menu button
 * opens the page. The test then checks that the controls are tappable and picks a reverb from a
 * dialog. It switches on volume boost, taps its bar and turns the bass dial. Each effect is read
 * back by reflection to check its setting and that it is enabled.
 */
package app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prisario.mediaplayer.equalizer.BassBoostEffect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.equalizer.LoudnessEffect;
import com.prisario.mediaplayer.equalizer.ReverbEffect;
import com.prisario.music.view.RotateCircleView;
import com.prisario.music.view.SeekBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.music.list.EqualizerFragment;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J8: the player's sound effects page (reverb, volume boost, bass) acts on the playing session, with the band equalizer off. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    @Test
    public void reverbBoostAndBassReachTheSession() throws Exception {
        // an opened song, paused with the mini player so its session stays; the mini player opens the full player
        Activity home = MusicHost.open(1);
        MusicHost.pause(home);
        // The band equalizer is off here, so the checks below show that the other effects act on
        // the session on their own.
        assertFalse(EqualizerManager.getInstance().isEqualizerEnabled());
        FragmentActivity player = (FragmentActivity) MusicHost.player(home);
        player.findViewById(R.id.menu_equalizer).performClick();
        MusicHost.settle();
        // The page is found under a tag equal to EqualizerFragment's class name, which shows that
        // the menu button added it.
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag(EqualizerFragment.class.getName()));
        // the page's controls show their words and take a finger
        assertTrue(MusicHost.texts(player.getWindow().getDecorView()).containsAll(
                List.of("Reverb", "Bass boost", "Virtualizer", "Volume", "Volume boost", "Balance", "Left", "Right")));
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_reverb_layout), "Reverb");
        for (int id : new int[]{R.id.equalizer_bass_rotate, R.id.equalizer_volume_progress,
                R.id.equalizer_volume_boost_progress, R.id.equalizer_left_rotate}) {
            MusicHost.assertTappable(player.findViewById(id), null);
        }
        // the page's back button, and the boost and balance checks with their words on them
        View page = player.getSupportFragmentManager().findFragmentByTag(EqualizerFragment.class.getName()).getView();
        // The back button is taken as the first ImageButton in the toolbar layout. The search runs
        // inside the fragment's own view, so the player's other views are not matched.
        MusicHost.assertTappable(MusicHost.first(page.findViewById(R.id.custom_toolbar_layout), ImageButton.class), null);
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_volume_boost_box), "Volume boost");
        MusicHost.assertTappable(player.findViewById(R.id.equalizer_balance_box), "Balance");

        player.findViewById(R.id.equalizer_reverb_layout).performClick();
        // The reverb constant is used as the list position, so the test relies on the dialog
        // listing presets in the order of the PresetReverb constants.
        MusicHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, PresetReverb.PRESET_LARGEHALL, 0);
        // Reads the app's PresetReverb object by reflection, so the check is on the effect itself.
        // The label check then uses the same constant as an index into the reverb names array.
        PresetReverb reverb = ReflectionHelpers.getStaticField(ReverbEffect.class, "reverb");
        assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());
        assertTrue(reverb.getEnabled());
        assertEquals(player.getResources().getStringArray(R.array.equize_reverb)[PresetReverb.PRESET_LARGEHALL],
                ((TextView) player.findViewById(R.id.equalizer_reverb)).getText().toString());

        player.findViewById(R.id.equalizer_volume_boost_box).performClick();
        // the check shows it is on
        assertTrue(player.findViewById(R.id.equalizer_volume_boost_box).isSelected());
        SeekBar boost = player.findViewById(R.id.equalizer_volume_boost_progress);
        // the user taps the middle of the boost bar
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            boost.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, boost.getWidth() / 2f, boost.getHeight() / 2f, 0));
        }
        LoudnessEnhancer enhancer = ReflectionHelpers.getStaticField(LoudnessEffect.class, "enhancer");
        // The target gain is in millibels. A tap at half the bar's width is expected to give 1000,
        // with 20 allowed either way.
        assertEquals(1000f, enhancer.getTargetGain(), 20f);
        assertTrue(enhancer.getEnabled());

        RotateCircleView bass = player.findViewById(R.id.equalizer_bass_rotate);
        // the user turns the bass dial a quarter turn clockwise, from its top to its right
        int w = bass.getWidth(), h = bass.getHeight();
        // The down, move and up points are (w/2, 0), (w, h/2) and (w, h/2). The move event carries
        // the turn, and the up event does not move any further.
        bass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, 0, 0));
        bass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w, h / 2f, 0));
        bass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w, h / 2f, 0));
        // The manager is expected to report 0.5 for this quarter turn, within 0.05, and the app's
        // BassBoost must also be enabled.
        assertEquals(0.5f, EqualizerManager.getInstance().getBassBoost(), 0.05f);
        BassBoost bassBoost = ReflectionHelpers.getStaticField(BassBoostEffect.class, "bassBoost");
        assertTrue(bassBoost.getEnabled());
    }
}
