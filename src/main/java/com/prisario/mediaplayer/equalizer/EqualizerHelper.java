/*
 * Holds static capture state that the session, permission and enable setters and listener
 * registration all change. Each change calls updateVisualizer, which builds or releases the
 * Visualizer. Capture callbacks turn raw bytes into 0..1 arrays and fan them out to listeners.
 * PlayStateWatcher is on the bus only while listeners exist.
 */
package com.prisario.mediaplayer.equalizer;

import android.media.audiofx.Visualizer;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.util.holder.FlagHolder;

import com.lb.library.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Captures the player's audio for the visualizer views. The platform Visualizer runs only while
 * capture is enabled, the record permission is granted, an audio session is known and a
 * listener is registered; listeners also hear play/pause changes.
 */
public class EqualizerHelper {
    /**
     * Copy-on-write, so capture and bus callbacks can iterate while listeners are added or
     * removed.
     */
    private static final List<AudioDataListener> listeners = new CopyOnWriteArrayList<>();
    private static final PlayStateWatcher watcher = new PlayStateWatcher();
    /**
     * -1 means no session yet, which keeps capture off.
     */
    private static int audioSessionId = -1;
    private static boolean recordPermissionGranted;
    private static boolean visualizerEnabled;
    private static Visualizer visualizer;
    /**
     * Swapped for a new array on each waveform capture, never filled in place.
     */
    private static float[] waveform = new float[0];

    public static synchronized void onAudioSessionChanged(int sessionId) {
        audioSessionId = sessionId;
        // true forces a new Visualizer even if one is running, since the old one is bound to the
        // previous session.
        updateVisualizer(true);
    }

    public static synchronized void setRecordPermissionGranted(boolean granted) {
        recordPermissionGranted = granted;
        updateVisualizer(false);
    }

    public static synchronized void setVisualizerEnabled(boolean enabled) {
        visualizerEnabled = enabled;
        updateVisualizer(false);
    }

    public static synchronized void registerListener(AudioDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            if (listeners.isEmpty()) {
                // The first listener brings the play-state watcher onto the bus.
                MainThreadBus.getInstance().register(watcher);
            }
            listeners.add(listener);
            updateVisualizer(false);
        }
    }

    public static synchronized void unregisterListener(AudioDataListener listener) {
        // Only removing the last listener unregisters the watcher and can stop capture. Removing
        // an unknown listener changes nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            MainThreadBus.getInstance().unregister(watcher);
            updateVisualizer(false);
        }
    }

    private static void updateVisualizer(boolean sessionChanged) {
        // Every condition must hold. Dropping any one of them releases a running visualizer.
        boolean wanted = visualizerEnabled && recordPermissionGranted && audioSessionId != -1 && !listeners.isEmpty();
        if (visualizer != null && (!wanted || sessionChanged)) {
            try {
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (Exception e) {
                LogUtil.logException("EqualizerHelper", e);
            }
            visualizer = null;
        }
        if (wanted && visualizer == null) {
            try {
                visualizer = new Visualizer(audioSessionId);
                int[] range = Visualizer.getCaptureSizeRange();
                // 512 is clamped into the device's capture size range.
                visualizer.setCaptureSize(Math.max(range[0], Math.min(range[1], 512)));
                // Half the maximum rate, with both waveform and FFT delivered to CaptureListener.
                visualizer.setDataCaptureListener(new CaptureListener(), Visualizer.getMaxCaptureRate() / 2, true, true);
                visualizer.setEnabled(true);
            } catch (Exception e) {
                // No capture for this session (permission revoked, effect busy).
                LogUtil.logException("EqualizerHelper", e);
                // The release of the old one already happened, so capture simply stays off until
                // the next update.
                visualizer = null;
            }
        }
    }

    /**
     * Unsigned 8-bit samples around 128 become amplitudes 0..1.
     */
    static float[] toAmplitudes(byte[] samples) {
        float[] out = new float[samples.length];
        for (int i = 0; i < samples.length; i++) {
            // For example, 0xFF gives 127/128 ≈ 0.99, 128 gives 0, and 0 gives 1.
            out[i] = Math.abs((samples[i] & 0xFF) - 128) / 128f;
        }
        return out;
    }

    /**
     * Visualizer FFT bytes (DC, Nyquist, then re/im pairs) become magnitudes 0..1, one per bin.
     */
    static float[] toMagnitudes(byte[] fft) {
        // Each bin takes two bytes, so 512 bytes give 256 bins. Empty or one-byte input gives an
        // empty array.
        int bins = fft.length / 2;
        float[] out = new float[bins];
        if (bins == 0) {
            return out;
        }
        // Byte 0 is the DC term. The Nyquist byte at index 1 is not used.
        out[0] = Math.min(1f, Math.abs(fft[0]) / 128f);
        for (int k = 1; k < bins; k++) {
            float re = fft[2 * k];
            float im = fft[2 * k + 1];
            // For example, re 3 and im 4 give 5 / 128 ≈ 0.04. Values are capped at 1.
            out[k] = Math.min(1f, (float) Math.hypot(re, im) / 128f);
        }
        return out;
    }

    static class CaptureListener implements Visualizer.OnDataCaptureListener {
        @Override
        public void onWaveFormDataCapture(Visualizer v, byte[] data, int samplingRate) {
            // Kept until the next FFT capture, which sends it together with the FFT.
            waveform = toAmplitudes(data);
        }

        @Override
        public void onFftDataCapture(Visualizer v, byte[] data, int samplingRate) {
            float[] fft = toMagnitudes(data);
            // A local copy, so every listener in this round gets the same waveform even if a new
            // capture replaces it.
            float[] wave = waveform;
            for (AudioDataListener listener : listeners) {
                listener.onDataCapture(wave, fft);
            }
        }
    }

    public static class PlayStateWatcher {
        @EventSubscriber
        public void onPlayStateChanged(FlagHolder playing) {
            for (AudioDataListener listener : listeners) {
                // Called by the bus, registered in registerListener, whenever a playing flag is
                // posted.
                listener.onPlayStateChanged(!playing.getValue());
            }
        }
    }
}
