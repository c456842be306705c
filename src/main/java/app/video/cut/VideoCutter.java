/*
 * Copies a time range of a video's audio and video tracks into an MP4 with MediaExtractor and
 * MediaMuxer, without re-encoding the samples. start records the source, range and target, sets
 * the static running flag and hands this instance to a MediaScanThread. runCut does the work on
 * the thread that calls it and reports through handler: messages with what 0 carry progress, and
 * messages with what 1 carry the boolean result. cancel sets the latch that the copy loops poll.
 * On Android R and later without all-files access the output goes into a new MediaStore row;
 * otherwise it is muxed into a temp file beside the target and renamed when done.
 */
package app.video.cut;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import app.bus.MainThreadBus;
import app.event.FilterState;
import app.media3.MediaUtils;

import androidx.core.math.MathUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.CommonUtil;
import com.lb.library.FileUtil;
import com.lb.library.LatchFlag;
import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Each instance carries one cut's parameters, while the static running flag is shared by all
 * instances.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoCutter {
    CutCallback listener;

    private String sourcePath;
    /**
     * Start and end of the range in milliseconds; runCut multiplies both by 1000 to get the
     * microseconds that MediaExtractor.seekTo and sample times use.
     */
    private long startTime;
    private long endTime;
    /**
     * Target path given to start; runCut replaces it with the public DCIM path when writing
     * through MediaStore, and the scan uses the updated value.
     */
    String outputPath;

    /**
     * Set by cancel; both copy loops check it before each sample, and after muxing a set latch
     * turns the result into failure.
     */
    final LatchFlag canceller = new LatchFlag();

    /**
     * Bound to the main looper, so progress (what 0, a Float in 0..1) and result (what 1, a
     * Boolean) sent from the worker thread are handled on the main thread.
     */
    Handler handler = new CutProgressHandler(this, Looper.getMainLooper());

    /**
     * Static, so one running cut blocks start on every instance.
     */
    static boolean running;

    public static boolean isRunning() {
        return running;
    }

    /**
     * When a cut is already running it returns without storing anything, so cb gets no result from
     * this call. The fields are filled before the thread starts, so runCut sees the values set
     * here.
     */
    public void start(Context context, MediaItem item, String target, long start, long end, CutCallback cb) {
        if (running) {
            return;
        }
        sourcePath = item.getPath();
        startTime = start;
        endTime = end;
        outputPath = target;
        listener = cb;
        running = true;
        new MediaScanThread(this, context).start();
    }

    private MediaScannerConnection scanner;

    /**
     * Holds the scan connection of the running cut. Replacing it, or clearing it with null when
     * the cut ends, disconnects the previous one.
     */
    void setScanner(MediaScannerConnection scanner) {
        // The identity check keeps a repeated call with the same connection from disconnecting the
        // one in use.
        if (this.scanner != null && this.scanner != scanner) {
            this.scanner.disconnect();
        }
        this.scanner = scanner;
    }

    public void cancel() {
        // Only sets the latch; the worker stops at its next loop check, after the sample it is
        // writing.
        canceller.markDone();
    }

    /**
     * Reads the video's rotation for the muxer's orientation hint and puts only that value into
     * the holder. A metadata failure is logged and leaves the strings null before they are parsed.
     */
    private static IntHolder readMediaInfo(String path) {
        MediaMetadataRetriever mmr = null;
        IntHolder info = new IntHolder();
        String rotation = null;
        String duration = null;

        String width = null;
        String height = null;

        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);  //视频旋转方向
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //时长(毫秒）
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);   // 视频宽
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  // 视频高
        } catch (Exception e) {
            LogUtil.logException("VideoCutter", e);
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    LogUtil.logException("VideoCutter", e);
                }
            }
        }
        int w = CommonUtil.parseInt(width, 0);
        int h = CommonUtil.parseInt(height, 0);
        int r = CommonUtil.parseInt(rotation, 0);
        int d = CommonUtil.parseInt(duration, 0);

        info.setValue(r);
        return info;
    }

    /**
     * Runs the whole cut on the calling thread. A successful cut in the MediaStore branch posts no
     * result here and starts a scan instead; every other path, exceptions included, posts what 1
     * with the outcome.
     */
    static void runCut(VideoCutter vc, Context context) {
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        // The temp path is created only in the non-MediaStore branch, but finally deletes it in
        // both branches.
        String path = vc.outputPath + ".tmp";
        final File tempFile = new File(path);
        Uri insertUri = null;
        try {
            // True on R or newer when the app lacks all-files access; that case writes through a
            // MediaStore row in a DCIM subfolder instead of a temp file.
            final boolean isExternalStorageManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();

            if(isExternalStorageManager) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/VideoPlayerCut");
                cv.put(MediaStore.Video.Media.DISPLAY_NAME, new File(vc.outputPath).getName());
                cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                final Uri insert = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
                // Kept so finally deletes the row if the cut fails or is cancelled; it is cleared
                // only when a finished cut goes to the scanner.
                insertUri = insert;
                // The muxer is opened on a file descriptor here, hence the cast to
                // FileOutputStream to reach getFD.
                FileDescriptor fd = ((FileOutputStream) context.getContentResolver().openOutputStream(insert)).getFD();
                muxer = new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The row's file is what gets written, so the scan and the listener get its path.
                vc.outputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoPlayerCut/" + new File(vc.outputPath).getName()).getPath();
            }else{
                FileUtil.createFile(path, true);
                muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }

            IntHolder info = readMediaInfo(vc.sourcePath);

            extractor = new MediaExtractor();
            extractor.setDataSource(vc.sourcePath);

            // The orientation hint has to be set before muxer.start.
            muxer.setOrientationHint(info.getValue());
            MuxerParams mp = new MuxerParams();
            //开始编辑视频
            int trackCount = extractor.getTrackCount();
            // Only tracks whose MIME starts with audio/ or video/ are added to the muxer; others
            // are skipped. The buffer size is built up through increaseBufferSize from each kept
            // track's KEY_MAX_INPUT_SIZE.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mf = extractor.getTrackFormat(i);
                String mine = mf.getString(MediaFormat.KEY_MIME);
                if (mine.startsWith("audio/")) {
                    mp.setAudioExtractorIndex(i);
                    mp.setAudioMuxerIndex(muxer.addTrack(mf));
                    mp.increaseBufferSize(mf.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    if (LogUtil.enabled) {
                        Log.e("VideoCutter", mp.toString());
                    }
                } else if (mine.startsWith("video/")) {
                    mp.setVideoExtractorIndex(i);
                    mp.setVideoMuxerIndex(muxer.addTrack(mf));
                    mp.increaseBufferSize(mf.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    if (LogUtil.enabled) {
                        Log.e("VideoCutter", mp.toString());
                    }
                }
            }
            if (LogUtil.enabled) {
                Log.e("VideoCutter", mp.toString());
            }
            // Every track has to be added before start, and writeSampleData works only after it.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(mp.getBufferSize());
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // Milliseconds to microseconds: a 2000 to 5000 ms range gives 2,000,000 to 5,000,000
            // µs and maxLength 3,000,000, which both loops compare with output time, not source
            // time.
            long startTime = vc.startTime * 1000;
            long endTime = vc.endTime * 1000;
            long maxLength = endTime - startTime;

            if (LogUtil.enabled) {
                Log.e("VideoCutter", "startTime:" + startTime);
                Log.e("VideoCutter", "endTime:" + endTime);
            }

            //处理视频
            if (mp.hasVideoIndices()) {
                extractor.selectTrack(mp.getVideoExtractorIndex());
                // The closest sync sample may lie before or after startTime; the output starts at
                // that key frame and its timestamps restart from 0.
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                bufferInfo.presentationTimeUs = 0;
                // prev holds the last source sample time and minTime the smallest gap seen so far;
                // -1 means none yet.
                long prev = -1, minTime = -1;

                while (!vc.canceller.isDone()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
                    if (bufferInfo.size < 0) {
                        break;
                    } else {
                        bufferInfo.flags = extractor.getSampleFlags();
                        // Math.abs makes a backward step, as with reordered frames, count as a
                        // forward gap, so output time only grows.
                        long st = extractor.getSampleTime(), abs = Math.abs(st - prev);

                        // advance by the gap to the previous sample, replaced by the smallest gap seen when it jumps
                        if (prev != -1L) {
                            if (minTime == -1 || minTime > abs) {
                                minTime = abs;
                            }
                            // A gap more than 1.5 times the smallest counts as a jump: with
                            // minTime 33,333, a gap of 66,666 gives 133,332 > 99,999 and adds
                            // 33,333, while 40,000 gives 80,000 and is kept.
                            if (abs * 2 > minTime * 3) {
                                abs = minTime;
                            }
                            // Reached only from the second sample on, so the first sample is
                            // written at time 0.
                            bufferInfo.presentationTimeUs += abs;
                        }
                        prev = st;
                        // The sample that passes maxLength is not written; with maxLength
                        // 3,000,000 the last one written is at or below 3,000,000.
                        if (bufferInfo.presentationTimeUs > maxLength) {
                            break;
                        }
                        muxer.writeSampleData(mp.getVideoMuxerIndex(), buffer, bufferInfo);
                        extractor.advance();
                        // Video fills 0 to 0.8 of the progress: output time 1,500,000 of 3,000,000
                        // sends 0.4.
                        float progress = (bufferInfo.presentationTimeUs * 0.8f / maxLength);
                        vc.handler.obtainMessage(0, MathUtils.clamp(progress, 0.0f, 1.0f)).sendToTarget();
                    }
                }
                // Unselecting leaves only the audio track selected for the second pass, so the
                // same extractor then reads audio samples alone.
                extractor.unselectTrack(mp.getVideoExtractorIndex());
                if (LogUtil.enabled) {
                    Log.e("VideoCutter", "视频部分完成");
                }
            }

            //处理音频
            if (mp.hasAudioIndices()) {
                extractor.selectTrack(mp.getAudioExtractorIndex());
                // Same seek and timing rules as the video pass, with its own prev and minTime so
                // audio gaps are measured only against audio.
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                bufferInfo.presentationTimeUs = 0;
                long prev = -1;
                long minTime = -1;
                while (!vc.canceller.isDone()) {
                    bufferInfo.offset = 0;
                    bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
                    if (bufferInfo.size < 0) {
                        break;
                    } else {
                        bufferInfo.flags = extractor.getSampleFlags();
                        long st = extractor.getSampleTime(), abs = Math.abs(st - prev);
                        if (prev != -1L) {
                            if (minTime == -1 || minTime > abs) {
                                minTime = abs;
                            }
                            if (abs * 2 > minTime * 3) {
                                abs = minTime;
                            }
                            bufferInfo.presentationTimeUs += abs;
                        }
                        prev = st;
                        if (bufferInfo.presentationTimeUs > maxLength) {
                            break;
                        }
                        muxer.writeSampleData(mp.getAudioMuxerIndex(), buffer, bufferInfo);
                        extractor.advance();
                        // Audio fills 0.8 to 1.0: output time 1,500,000 of 3,000,000 sends 0.8 +
                        // 0.1 = 0.9.
                        float progress = (bufferInfo.presentationTimeUs * 0.2f / maxLength);
                        progress = 0.8f + progress;
                        vc.handler.obtainMessage(0, MathUtils.clamp(progress, 0.0f, 1.0f)).sendToTarget();
                    }
                }
                extractor.unselectTrack(mp.getAudioExtractorIndex());
                if (LogUtil.enabled) {
                    Log.e("VideoCutter", "音频部分完成");
                }
            }
            // Finishes the MP4 even after a cancel; the latch is judged only afterwards.
            muxer.stop();
            if (LogUtil.enabled) {
                Log.e("VideoCutter", "结束");
            }
            // Same test as the one that chose the output, so this branch matches a muxer opened on
            // the row's descriptor.
            if(Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                if (vc.canceller.isDone()) {
                    vc.handler.obtainMessage(1, false).sendToTarget();
                } else {
                    // Clearing the URI keeps finally from deleting the row that now holds the
                    // finished cut; no result is posted here, and the scan is started with a
                    // MediaScanClient tied to this cutter.
                    insertUri = null;
                    MediaScannerConnection msc = new MediaScannerConnection(context, new MediaScanClient(vc));
                    msc.connect();
                    // setScanner disconnects any earlier connection, so only this one is kept.
                    vc.setScanner(msc);
                    msc.scanFile(vc.outputPath, "video/mp4");
                }
            }else{
                // The file is renamed to outputPath only when the cut was not cancelled and the
                // temp file has content. Otherwise the result is a failure, which ends the run.
                if (!vc.canceller.isDone() && tempFile.exists() && tempFile.length() > 0) {
                    File to = new File(vc.outputPath);
                    boolean rename = tempFile.renameTo(to);
                    if (rename) {
                        // The scan and the bus post follow only a successful rename; the result
                        // sent below is the rename outcome either way.
                        MediaUtils.scanMediaFile(ActivityLifecycleManager.getInstance().getApplication(), vc.outputPath);
                        MainThreadBus.getInstance().post(FilterState.of(1, -1));
                    }

                    vc.handler.obtainMessage(1, rename).sendToTarget();
                    if (LogUtil.enabled) {
                        Log.e("VideoCutter", "重命名:" + rename);
                    }
                } else {
                    vc.handler.obtainMessage(1, false).sendToTarget();
                }
            }

        } catch (Exception e) {
            // Any exception in the steps above is logged and reported as failure with what 1.
            LogUtil.logException("VideoCutter", e);
            vc.handler.obtainMessage(1, false).sendToTarget();
        } finally {
            // Runs on every path: releases the extractor and muxer, deletes the MediaStore row
            // unless a finished cut cleared insertUri, and removes the temp file, which after a
            // successful rename no longer exists under that name.
            vc.releaseExtractor(extractor);
            vc.releaseMuxer(muxer);
            if (insertUri != null) {
                deleteInserted(context, insertUri);
            }
            tempFile.delete();
        }
    }

    /**
     * Release failures are logged, not thrown, so the cleanup in finally goes on to its next step.
     */
    private void releaseExtractor(MediaExtractor me) {
        if (me != null) {
            try {
                me.release();
            } catch (Exception e) {
                LogUtil.logException("VideoCutter", e);
            }
        }
    }

    /**
     * Removes the row and the partly written video it points to; errors are only logged, so
     * finally still reaches the temp file delete.
     */
    private static void deleteInserted(Context context, Uri uri) {
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogUtil.logException("VideoCutter", e);
        }
    }

    /**
     * Like releaseExtractor, a failing release is logged so the remaining cleanup still runs.
     */
    private void releaseMuxer(MediaMuxer me) {
        if (me != null) {
            try {
                me.release();
            } catch (Exception e) {
                LogUtil.logException("VideoCutter", e);
            }
        }
    }
}
