package app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.BassBoostEffect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.equalizer.LoudnessEffect;
import com.prisario.mediaplayer.equalizer.ReverbEffect;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.RotateCircleView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SeekBarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaDb;
import app.music.list.EqualizerFragment;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J8: the player's sound effects page (reverb, volume boost, bass) acts on the playing session, with the band equalizer off. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    @Test
    public void reverbBoostAndBassReachTheSession() throws Exception {
        MusicHost.start();
        List<MediaItem> songs = MediaDb.queryMediaItems(0, new MediaSet(-1), true);
        AudioController.getInstance().setPlaylistAt(new ArrayList<>(songs), songs.get(0), 2);
        for (int i = 0; i < 100 && !AudioController.getInstance().isPlaying(); i++) {
            MusicHost.settle();
        }
        assertFalse(EqualizerManager.getInstance().isEqualizerEnabled());
        FragmentActivity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        player.findViewById(R.id.menu_equalizer).performClick();
        MusicHost.settle();
        Object page = player.getSupportFragmentManager().findFragmentByTag(EqualizerFragment.class.getName());

        player.findViewById(R.id.equalizer_reverb_layout).performClick();
        MusicHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, PresetReverb.PRESET_LARGEHALL, 0);
        PresetReverb reverb = ReflectionHelpers.getStaticField(ReverbEffect.class, "reverb");
        assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());
        assertTrue(reverb.getEnabled());
        assertEquals(player.getResources().getStringArray(R.array.equize_reverb)[PresetReverb.PRESET_LARGEHALL],
                ((TextView) player.findViewById(R.id.equalizer_reverb)).getText().toString());

        player.findViewById(R.id.equalizer_volume_boost_box).performClick();
        SeekBar boost = player.findViewById(R.id.equalizer_volume_boost_progress);
        ((SeekBarChangeListener) page).onProgressChanged(boost, boost.getMax() / 2, true);
        LoudnessEnhancer enhancer = ReflectionHelpers.getStaticField(LoudnessEffect.class, "enhancer");
        assertEquals(1000f, enhancer.getTargetGain(), 20f);
        assertTrue(enhancer.getEnabled());

        RotateCircleView bass = player.findViewById(R.id.equalizer_bass_rotate);
        ((SeekBarListener) page).onRotateChanged(bass, bass.getMax() / 2);
        BassBoost bassBoost = ReflectionHelpers.getStaticField(BassBoostEffect.class, "bassBoost");
        assertTrue(bassBoost.getEnabled());
    }
}
