/*
 * Reads the first AAC track of a file and decodes it with MediaCodec, keeping the presentation
 * time of each access unit and one loudness value from 0 to 255 per unit. read must run before the
 * getters and before saveTo, which relies on the file, track index, format and unit times that
 * read stores. saveTo turns a frame range into a time range and copies the compressed samples of
 * that range into a new MP4 with MediaMuxer, shifting their times so the clip starts at 0.
 */
package com.prisario.mediaplayer.soundclip;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * AAC in an MP4/M4A (or ADTS) file. Every AAC access unit is one frame of 1024 samples. The
 * frames are decoded once to measure their loudness; saveTo copies the chosen access units
 * unchanged into a new M4A file, so nothing is re-encoded.
 */
class AacDecoder extends SoundDecoder {
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final long TIMEOUT_US = 10000;

    private File file;
    private int trackIndex = -1;
    private MediaFormat format;
    private int sampleRate;
    private int channels = 1;
    /**
     * One gain per access unit read. Empty until read succeeds.
     */
    private int[] frameGains = new int[0];
    /**
     * Presentation time of each access unit in microseconds, in read order, so index i belongs to
     * frame i.
     */
    private final List<Long> frameTimes = new ArrayList<>();

    @Override
    protected void read(File file) throws IOException {
        this.file = file;
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                // Uses the first track whose MIME type starts with audio/mp4a; other tracks, such
                // as video, are skipped.
                if (mime != null && mime.startsWith("audio/mp4a")) {
                    trackIndex = i;
                    format = trackFormat;
                    break;
                }
            }
            if (trackIndex < 0) {
                throw new IOException("No AAC track in " + file);
            }
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                // The channel count defaults to 1 and is kept at least 1, so frameLength is never
                // 0.
                channels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            }
            extractor.selectTrack(trackIndex);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            List<Integer> gains = new ArrayList<>();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Running sums of the PCM of the frame being measured.
            double sumSquares = 0;
            int counted = 0;
            // Number of interleaved PCM values in one frame: 1024 samples times the channel count,
            // so 2048 values for stereo.
            int frameLength = SAMPLES_PER_FRAME * channels;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // Input and output are handled in one loop, each with a 10 ms timeout, so
                    // waiting on one side never blocks the other.
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffers()[inIndex];
                        input.clear();
                        int size = extractor.readSampleData(input, 0);
                        // readSampleData returns a negative size at the end of the track. The
                        // end-of-stream flag then lets the decoder flush its last output.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // Each access unit fed to the decoder adds its time here, so
                            // frameTimes ends up with one entry per unit in the track.
                            frameTimes.add(extractor.getSampleTime());
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffers()[outIndex];
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    // The decoded output is read as 16-bit little-endian PCM values.
                    ShortBuffer pcm = output.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    while (pcm.hasRemaining()) {
                        short value = pcm.get();
                        sumSquares += (double) value * value;
                        counted++;
                        // Gains are cut at PCM frame boundaries, not at buffer boundaries, so a
                        // frame split across two output buffers still yields a single gain.
                        if (counted == frameLength) {
                            gains.add(toGain(sumSquares, counted));
                            sumSquares = 0;
                            counted = 0;
                        }
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A changed output format can report the real channel count, and frameLength
                    // follows it for the frames still to come.
                    MediaFormat outFormat = codec.getOutputFormat();
                    if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channels = Math.max(1, outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                        frameLength = SAMPLES_PER_FRAME * channels;
                    }
                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER && inputDone && counted == 0 && gains.size() >= frameTimes.size()) {
                    // A second way out of the loop: once input is done, no partial frame is
                    // pending and there are at least as many gains as units, a timed-out dequeue
                    // ends the loop even without the end-of-stream flag.
                    outputDone = true;
                }
            }
            // A trailing partial frame still gets a gain from the values it has.
            if (counted > 0) {
                gains.add(toGain(sumSquares, counted));
            }
            // One gain per access unit: the decoder may hold back or pad a frame.
            int frames = frameTimes.size();
            frameGains = new int[frames];
            for (int i = 0; i < frames; i++) {
                // Extra gains are dropped and missing ones become 0. For example, 100 units with
                // 98 gains end with two zeros.
                frameGains[i] = i < gains.size() ? gains.get(i) : 0;
            }
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignore) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    private static int toGain(double sumSquares, int count) {
        // Root-mean-square of the values, divided by 128 and capped at 255. An RMS of 32767 gives
        // 255 and an RMS of 6400 gives 50. A count of 0 gives 0.
        double rms = Math.sqrt(sumSquares / Math.max(1, count));
        return (int) Math.min(255, rms / 128.0);
    }

    @Override
    public int getFrameCount() {
        return frameGains.length;
    }

    @Override
    public int[] getFrameGains() {
        return frameGains;
    }

    @Override
    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void saveTo(File out, int startFrame, int numFrames) throws IOException {
        // The range is clamped to the frames read: a negative startFrame becomes 0 and numFrames
        // is cut at the end. With 100 frames, start 90 and count 20, frames 90 to 99 are copied.
        int first = Math.max(0, startFrame);
        int last = Math.min(frameTimes.size(), first + Math.max(0, numFrames));
        // An empty range, such as a start at or past the last frame or a count of 0, throws before
        // any output file is created.
        if (first >= last) {
            throw new IOException("No frames to save");
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(file.getAbsolutePath());
            extractor.selectTrack(trackIndex);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The track's original format is reused, so the copied units need no re-encoding.
            int outTrack = muxer.addTrack(format);
            muxer.start();
            long startTime = frameTimes.get(first);
            // Seeks to the sync sample closest to the start time. Samples before startTime are
            // then skipped in the loop.
            extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            AudioChunk chunk = new AudioChunk(this);
            ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The end bound is the time of the first unit not copied. When the range reaches the
            // last frame, copying runs to the end of the track.
            long endTime = last < frameTimes.size() ? frameTimes.get(last) : Long.MAX_VALUE;
            while (true) {
                buffer.clear();
                chunk.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (chunk.size < 0 || time >= endTime) {
                    break;
                }
                if (time >= startTime) {
                    // Times are shifted so the clip starts at 0: a unit at 5,000,000 us with a
                    // startTime of 4,000,000 us is written at 1,000,000 us. Every unit is marked
                    // as a key frame.
                    info.set(0, chunk.size, time - startTime, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    muxer.writeSampleData(outTrack, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Muxer and extractor state or argument errors are rethrown as IOException, the only
            // checked exception the method declares.
            throw new IOException(e);
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
