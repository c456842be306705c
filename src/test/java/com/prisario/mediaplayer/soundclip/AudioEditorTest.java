/*
 * Builds a synthetic M4A song whose decoded samples are known frame by frame, opens it in the
 * audio editor through a song menu, and checks the waveform's frames and gains, the controls'
 * layout and words, and the saved clip's size. The FramedExtractor shadow, installed for the class
 * by @Config, makes every extractor read exactly one UNIT-sized access unit and report its time
 * from the read position. With the identity decoder registered in song, unit k reaches the
 * editor's decoder unchanged, so its gain and the clip's bytes are predictable. waitFor(View)
 * settles until a view's enabled state flips.
 */
package com.prisario.mediaplayer.soundclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.prisario.music.activity.music.ActivityAudioEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.media3.AppDirectories;
import app.music.list.MusicHost;
import video.player.hd.videoplayer.R;

/** J11: the audio editor from a song's menu: the waveform's frames and gains, and a saved clip of the chosen frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioEditorTest.FramedExtractor.class)
public class AudioEditorTest {
    /** One AAC access unit as the test's identity "decoder" sees it: 1024 mono 16-bit samples, 128 ms at 8 kHz. */
    static final int UNIT = 2048;
    /**
     * 500 units of 128 ms make 64 s, matching the 64000 ms duration song gives the retriever and
     * player.
     */
    static final int FRAMES = 500;

    /** Robolectric's extractor has no sample boundaries or times; here each sample is one access unit. */
    @Implements(MediaExtractor.class)
    public static class FramedExtractor extends ShadowMediaExtractor {
        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // Reading into a one-unit scratch buffer caps the parent's read at UNIT bytes. The
            // copy uses absolute puts at offset, so the caller's buffer position is not moved.
            ByteBuffer unit = ByteBuffer.allocate(UNIT);
            int size = super.readSampleData(unit, 0);
            for (int i = 0; i < size; i++) {
                buffer.put(offset + i, unit.get(i));
            }
            return size;
        }

        @Implementation
        protected long getSampleTime() {
            // The track's read position in bytes, divided by UNIT, is the unit index, times 128000
            // µs. For example, position 4096 gives unit 2, at 256000 µs.
            return ReflectionHelpers.<int[]>getField(this, "trackSampleReadPositions")[0] / UNIT * 128000L;
        }
    }

    /** An M4A song whose frame k holds samples of 128 * (k % 100): the loudness the waveform reads is k % 100. */
    private static File song(File folder) throws Exception {
        File file = new File(folder, "Clips/Alarm.m4a");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 200 KB of zeros give the song a real file with a size; its content is served by the
            // shadows registered below on the same path.
            out.write(new byte[200 * 1024]);
        }
        ByteBuffer pcm = ByteBuffer.allocate(FRAMES * UNIT).order(ByteOrder.LITTLE_ENDIAN);
        // Frame k's 1024 samples all equal 128 * (k % 100). Frame 257 holds 57 * 128 = 7296 in
        // every sample.
        for (int k = 0; k < FRAMES; k++) {
            for (int i = 0; i < UNIT / 2; i++) {
                pcm.putShort((short) (128 * (k % 100)));
            }
        }
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), pcm.array());
        // Input and output buffers of UNIT bytes, and a codec that copies input to output.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(UNIT, UNIT, (in, out) -> out.put(in)));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Alarm");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "64000");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(64000, 0));
        return file;
    }

    private static void waitFor(View view, boolean enabled) throws Exception {
        // Settles up to 100 times, then fails unless the view reached the wanted state.
        for (int i = 0; i < 100 && view.isEnabled() != enabled; i++) {
            MusicHost.settle();
        }
        assertEquals(enabled, view.isEnabled());
    }

    @Test
    public void editorReadsTheFramesAndSavesTheChosenOnes() throws Exception {
        File folder = MusicHost.music();
        // the start with the M4A song opened, as another app asks to (MusicHost.open's start, on this folder)
        Activity home = MusicHost.open(folder, song(folder));
        // the mini player pauses it; the full player's song menu opens its album page (its folder)
        MusicHost.pause(home);
        Activity album = MusicHost.album(MusicHost.player(home));
        // the song's row there: its menu button, then "Audio editor"
        View list = album.findViewById(R.id.main_fragment_container);
        View row = MusicHost.find(list, "Alarm");
        assertTrue(MusicHost.texts(list).toString(), row != null);
        // Climbs from the title's view to the first ancestor that holds the row's menu button.
        while (row.findViewById(R.id.music_item_menu) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.music_item_menu).performClick();
        MusicHost.clickInDialog(album.getString(R.string.audio_editor_title));
        ActivityAudioEditor editor = MusicHost.next(album);
        // The play button is taken as enabled once the editor has decoded the song.
        waitFor(editor.findViewById(R.id.audio_editor_play), true);

        SoundWaveView wave = editor.findViewById(R.id.audio_editor_wave);
        // the screen: the waveform over the width, under it the editor's controls with their words, and Save in the toolbar
        View screen = editor.getWindow().getDecorView();
        // The waveform spans the full width and more than a third of the height.
        assertEquals(screen.getWidth(), wave.getWidth());
        assertTrue(wave.getHeight() + " px", wave.getHeight() > screen.getHeight() / 3);
        int[][] controls = {{R.id.audio_editor_start_minus, R.string.audio_editor_minus_word}, {R.id.audio_editor_start_plus, R.string.audio_editor_plus_word},
                {R.id.audio_editor_end_minus, R.string.audio_editor_minus_word}, {R.id.audio_editor_end_plus, R.string.audio_editor_plus_word},
                {R.id.audio_editor_start, R.string.audio_editor_set_start_word}, {R.id.audio_editor_end, R.string.audio_editor_set_end_word},
                {R.id.audio_editor_zoom_in, R.string.audio_editor_zoom_in_word}, {R.id.audio_editor_zoom_out, R.string.audio_editor_zoom_out_word},
                {R.id.audio_editor_previous, R.string.audio_editor_rewind_word}, {R.id.audio_editor_next, R.string.audio_editor_forward_word},
                {R.id.audio_editor_play, R.string.play}, {R.id.menu_save, R.string.dlg_save}};
        // Each control must show its word, take a finger, and stay within the screen's left, right
        // and bottom edges.
        for (int[] control : controls) {
            View view = editor.findViewById(control[0]);
            MusicHost.assertTappable(view, editor.getString(control[1]));
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view + " off screen", at[0] >= 0 && at[0] + view.getWidth() <= screen.getWidth() && at[1] + view.getHeight() <= screen.getHeight());
        }
        // play says Pause while the clip plays, and Play again once paused
        View play = editor.findViewById(R.id.audio_editor_play);
        play.performClick();
        MusicHost.settle();
        assertTrue(play.isSelected());
        MusicHost.assertTappable(play, editor.getString(R.string.music_player_pause));
        play.performClick();
        MusicHost.settle();
        MusicHost.assertTappable(play, editor.getString(R.string.play));
        SoundDecoder decoder = wave.getDecoder();
        // One gain per access unit. Gains repeat every 100 frames: frame 199 reads 99 and frame
        // 499 reads 99.
        assertEquals(FRAMES, decoder.getFrameCount());
        assertEquals(64000, wave.getDuration());
        for (int k : new int[]{0, 1, 57, 199, 499}) {
            assertEquals(k % 100, decoder.getFrameGains()[k]);
        }
        // the start moved on by 2 s with the start's plus button
        for (int i = 0; i < 200; i++) {
            editor.findViewById(R.id.audio_editor_start_plus).performClick();
        }
        // The chosen range must start after 0 and end after its start.
        int first = wave.getLeftSample();
        int last = wave.getRightSample();
        assertTrue(first + " " + last, first > 0 && last > first);
        // the toolbar's Save
        editor.findViewById(R.id.menu_save).performClick();
        // A first dialog with OK may come before the save dialog; the save dialog is looked up
        // afterwards as the latest one.
        if (MusicHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK") != null) {
            // a clip under a minute asks first
            MusicHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        }
        View save = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MusicHost.find(save, editor.getString(R.string.dlg_save).toUpperCase()).performClick();
        // Saving finishes the editor; up to 100 settles wait for it.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            MusicHost.settle();
        }
        assertTrue(editor.isFinishing());
        // The clip's name is the title followed by the editor's extension word, in the save
        // directory.
        File clip = new File(AppDirectories.saveDirectory + "Alarm" + editor.getString(R.string.audio_editor_extension) + ".m4a");
        // The assertion treats the left and right samples as frame indices. Since the identity
        // codec writes each chosen frame as UNIT bytes, 100 chosen frames would give 204800 bytes.
        assertEquals((last - first) * UNIT, clip.length());
    }
}
