/*
 * Checks the full player's visualizer page in Robolectric: a shadow supplies the capture sizes,
 * the test opens the player on page 2 and takes the page's BarRenderer and the static Visualizer
 * held by EqualizerHelper. A constant waveform is then pushed through the shadow's source, and
 * peakTops is compared across playing, pausing and playing again. A larger peakTops value is read
 * as a lower peak.
 */
package com.prisario.music.model.visualizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.prisario.mediaplayer.equalizer.EqualizerHelper;
import com.prisario.mediaplayer.player.module.AudioController;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** The full player's visualizer page: its bars follow the playing audio, and fall to rest once it pauses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualizerTest.CaptureSizes.class)
public class VisualizerTest {
    /** The device's capture sizes, which Robolectric's visualizer leaves unset. */
    @Implements(Visualizer.class)
    public static class CaptureSizes extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Minimum and maximum capture size, in that order, as the platform's range is
            // returned.
            return new int[]{128, 1024};
        }
    }

    @Test
    public void barsFollowTheAudioAndFallWhenPaused() throws Exception {
        // Granted before the player opens, since a Visualizer needs record-audio permission to
        // capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = MusicHost.open(0);
        Activity player = MusicHost.player(home);
        ((ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(2);
        MusicHost.settle();
        BarRenderer bars = ReflectionHelpers.getField(MusicHost.first(player.findViewById(R.id.view_pager), VisualizerView.class), "renderer");
        // A null here means the page never created its visualizer, so the later captures would
        // have nothing to drive.
        Visualizer visualizer = ReflectionHelpers.getStaticField(EqualizerHelper.class, "visualizer");
        assertNotNull(visualizer);
        // loud audio raises the bars and their peaks
        ShadowVisualizer capture = Shadow.extract(visualizer);
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveForm) {
                // (byte) 0xF0 is -16 as a signed byte, so every sample in the capture holds the
                // same value.
                Arrays.fill(waveForm, (byte) 0xF0);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        // Cloned so the snapshot keeps the raised values while the renderer keeps writing into its
        // own array.
        int[] raised = bars.peakTops.clone();
        // paused, no audio comes, and the peaks fall
        MusicHost.pause(home);
        // Two seconds of main-looper time let the peaks drop with no new captures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < raised.length; i++) {
            // The message gives the index, the raised value and the current value, so a failure
            // shows which bar stayed up.
            assertTrue(i + ": " + raised[i] + " " + bars.peakTops[i], bars.peakTops[i] > raised[i]);
        }
        // playing again, only new audio moves them
        home.findViewById(R.id.main_play_pause).performClick();
        MusicHost.await(() -> AudioController.getInstance().isPlaying());
        capture.triggerDataCapture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same waveform captured again after resuming brings every peak back to exactly its
        // raised value.
        assertArrayEquals(raised, bars.peakTops);
    }
}
