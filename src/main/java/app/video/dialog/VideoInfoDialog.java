/*
 * Dialog fragment showing the properties of one media item passed through its arguments.
 * onCreateView fills the name, duration, size, resolution, format, date and path rows from the
 * item, then probes the file with MediaMetadataRetriever and MediaExtractor to build a video line
 * and an audio line through formatVideoInfo, formatAudioInfo and the two codec-name mappers. A
 * line left null hides its title and value rows. Instances must come from newInstance, since
 * onCreateView reads the item from getArguments().
 */
package app.video.dialog;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.text.StringUtils;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialog;
import com.lb.library.AESUtil;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;

import java.io.File;

import video.player.hd.videoplayer.R;

public class VideoInfoDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Filled from the arguments in onCreateView; null before that.
     */
    private MediaItem mediaItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "video" key makes getParcelable return null, and the first getter call below
        // then throws.
        mediaItem = getArguments().getParcelable("video");
        View view = inflater.inflate(R.layout.dialog_video_info, container, false);
        View backupConfirmView = view.findViewById(R.id.video_info_confirm);
        // Tapping the confirm view only dismisses the dialog, through onClick at the end of this
        // class.
        backupConfirmView.setOnClickListener(this);
        TextView titleView = view.findViewById(R.id.tv_video_info_name2);
        TextView durationView = view.findViewById(R.id.tv_video_info_duration2);
        TextView sizeView = view.findViewById(R.id.tv_video_info_size2);
        TextView resView = view.findViewById(R.id.tv_video_info_resolution2);
        TextView formatView = view.findViewById(R.id.tv_video_info_format2);
        TextView dateView = view.findViewById(R.id.tv_video_info_modify2);
        TextView pathView = view.findViewById(R.id.tv_video_info_path2);
        TextView videoStreamTitle = view.findViewById(R.id.tv_video_info_video_stream);
        TextView audioStreamTitle = view.findViewById(R.id.tv_video_info_audio_stream);
        TextView videoStreamText = view.findViewById(R.id.tv_video_info_video_stream_2);
        TextView audioStreamText = view.findViewById(R.id.tv_video_info_audio_stream_2);
        if (TextUtils.isEmpty(mediaItem.getTitle())) {
            titleView.setText(R.string.text_unknown);
        } else {
            // Uses app.media3.MediaUtils, a different class from the imported
            // app.media.util.MediaUtils used for duration and size.
            titleView.setText(app.media3.MediaUtils.getDisplayName(mediaItem));
        }
        // The value from getDuration() is formatted as a duration in milliseconds; 0 is treated
        // as unknown.
        if (mediaItem.getDuration() == 0) {
            durationView.setText(R.string.text_unknown);
        } else {
            durationView.setText(MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        }
        // getSize() is passed to the file-size formatter here.
        sizeView.setText(MediaUtils.formatFileSize(mediaItem.getSize()));

        // Only both dimensions zero count as unknown; a width of 1920 with height 0 is shown as
        // "1920 x 0".
        if (mediaItem.getWidth() == 0 && mediaItem.getHeight() == 0) {
            resView.setText(R.string.text_unknown);
        } else {
            resView.setText(mediaItem.getWidth() + " x " + mediaItem.getHeight());
        }
        // Formatted with the fixed pattern yyyy-MM-dd.
        dateView.setText(TimeUtil.formatDate(mediaItem.getDateModified(), "yyyy-MM-dd"));
        String format;
        // For a hidden item, only the last path segment is run through AESUtil.decrypt;
        // the parent folder is kept as is, and the extension comes from the decrypted name.
        if (mediaItem.isHidden()) {
            // For a path /a/b/X the row shows /a/b, the separator and the decrypted X; for a bare
            // name getParent() is null and string concatenation prints it as "null".
            File file = new File(mediaItem.getPath());
            String name = AESUtil.decrypt(file.getName());
            pathView.setText(file.getParent() + File.separator + name);
            format = FileUtil.getFileExtension(name, false);
        } else {
            pathView.setText(mediaItem.getPath());
            // Non-hidden items take the extension straight from the stored path.
            format = FileUtil.getFileExtension(mediaItem.getPath(), false);
        }
        formatView.setText(format);
        // Index 0 holds the video line and index 1 the audio line; an entry still null after
        // probing hides its rows below.
        String[] streamText = new String[]{null, null};
        // Both branches probe the same way; the first reads bitrate and frame rate with
        // getInteger, which throws when a key is absent, while the second reads them as strings
        // and falls back when one is missing.
        if (MediaUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The extractor and retriever read the path from getPath(), not the decrypted path
                // shown to the user.
                retriever.setDataSource(mediaItem.getPath());
                // Container bitrate as a decimal string in bits per second; Integer.parseInt
                // throws on null, and the catch below then leaves any line not yet built null.
                String totalBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                mediaExtractor.setDataSource(mediaItem.getPath());
                int trackCount = mediaExtractor.getTrackCount();
                // With two or more tracks, track 0 is taken as video and track 1 as audio, each
                // only if its mime says so; later tracks are ignored.
                if (trackCount > 1) {
                    MediaFormat videoTrack = mediaExtractor.getTrackFormat(0);
                    MediaFormat audioTrack = mediaExtractor.getTrackFormat(1);
                    String videoMime = videoTrack.getString(MediaFormat.KEY_MIME);
                    String audioMime = audioTrack.getString(MediaFormat.KEY_MIME);
                    // Read before either line is built, so an audio track without a bit-rate key
                    // throws here and leaves both lines null.
                    int audioBitrate = audioTrack.getInteger(MediaFormat.KEY_BIT_RATE);
                    if (videoMime != null && videoMime.contains("video")) {
                        String videoCodec = videoCodecName(videoMime);
                        int videoFrameRate = videoTrack.getInteger(MediaFormat.KEY_FRAME_RATE);
                        // Video bitrate is the container total minus the audio track, in kb/s:
                        // total 1128000 and audio 128000 give (1128000 - 128000) / 1000 = 1000.
                        streamText[0] = formatVideoInfo(videoCodec, (Integer.parseInt(totalBitrate) - audioBitrate) / 1000, videoTrack.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoTrack.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                    }
                    if (audioMime != null && audioMime.contains("audio")) {
                        int sampleRate = audioTrack.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamText[1] = formatAudioInfo(audioCodecName(audioMime), audioBitrate, sampleRate);
                    }
                } else {
                    // A single track is taken as video if its mime contains "video", otherwise as
                    // audio if it contains "audio"; for video the whole container bitrate is
                    // credited to it.
                    MediaFormat audioOrVideoTrack = mediaExtractor.getTrackFormat(0);
                    String mime = audioOrVideoTrack.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.contains("video")) {
                        String videoCodec = videoCodecName(mime);
                        int videoFrameRate = audioOrVideoTrack.getInteger(MediaFormat.KEY_FRAME_RATE);
                        streamText[0] = formatVideoInfo(videoCodec, Integer.parseInt(totalBitrate) / 1000, audioOrVideoTrack.getInteger(MediaFormat.KEY_WIDTH) + "x" + audioOrVideoTrack.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                    } else if (mime != null && mime.contains("audio")) {
                        // An audio-only file uses the track's own bitrate, not the container
                        // total.
                        int bitrate = audioOrVideoTrack.getInteger(MediaFormat.KEY_BIT_RATE);
                        int sampleRate = audioOrVideoTrack.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamText[1] = formatAudioInfo(audioCodecName(mime), bitrate, sampleRate);
                    }

                }
            } catch (Exception exception) {
                // The whlog message appears only when LogUtil.enabled; the stack trace is printed
                // in either case.
                if (LogUtil.enabled) Log.d("whlog", "getVideoStreamInfo: " + exception.toString());
                exception.printStackTrace();
            } finally {
                // Both objects are released whether probing succeeded or failed.
                mediaExtractor.release();
                // release() declares IOException on newer platforms.
                try {
                    retriever.release();
                } catch (Exception e) {
                    LogUtil.logException("VideoInfoDialog", e);
                }
            }
        } else {
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaItem.getPath());
                String totalBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                // Same probe order as the first branch: retriever bitrate first, then the
                // extractor's tracks.
                mediaExtractor.setDataSource(mediaItem.getPath());
                int trackCount = mediaExtractor.getTrackCount();
                if (trackCount > 1) {
                    MediaFormat videoTrack = mediaExtractor.getTrackFormat(0);
                    MediaFormat audioTrack = mediaExtractor.getTrackFormat(1);
                    String videoMime = videoTrack.getString(MediaFormat.KEY_MIME);
                    String audioMime = audioTrack.getString(MediaFormat.KEY_MIME);
                    String audioBitRateString = audioTrack.getString(MediaFormat.KEY_BIT_RATE);
                    if (videoMime != null && videoMime.contains("video")) {
                        String videoCodec = videoCodecName(videoMime);
                        String frameStr = videoTrack.getString(MediaFormat.KEY_FRAME_RATE);
                        // A missing frame rate becomes 0, which formatVideoInfo leaves out of the
                        // line.
                        int videoFrameRate = frameStr != null ? Integer.parseInt(frameStr) : 0;
                        int videoBitrate = Integer.parseInt(totalBitrate);
                        // Without an audio bitrate the full container bitrate is credited to
                        // video.
                        if (audioBitRateString != null) {
                            videoBitrate -= Integer.parseInt(audioBitRateString);
                        }
                        streamText[0] = formatVideoInfo(videoCodec, videoBitrate / 1000, videoTrack.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoTrack.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                    }
                    if (audioMime != null && audioMime.contains("audio")) {
                        String audioCodec = audioCodecName(audioMime);
                        int sampleRate = audioTrack.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        // A missing audio bitrate is passed as 0, so formatAudioInfo omits the
                        // kb/s part.
                        streamText[1] = formatAudioInfo(audioCodec, audioBitRateString == null ? 0 : Integer.parseInt(audioBitRateString), sampleRate);
                    }
                } else {
                    MediaFormat audioOrVideoTrack = mediaExtractor.getTrackFormat(0);
                    String mime = audioOrVideoTrack.getString(MediaFormat.KEY_MIME);
                    // Single-track handling mirrors the first branch, with the same null-tolerant
                    // frame rate parsing.
                    if (mime != null && mime.contains("video")) {
                        String videoCodec = videoCodecName(mime);
                        String frameStr = audioOrVideoTrack.getString(MediaFormat.KEY_FRAME_RATE);
                        int videoFrameRate = frameStr != null ? Integer.parseInt(frameStr) : 0;
                        streamText[0] = formatVideoInfo(videoCodec, Integer.parseInt(totalBitrate) / 1000, audioOrVideoTrack.getInteger(MediaFormat.KEY_WIDTH) + "x" + audioOrVideoTrack.getInteger(MediaFormat.KEY_HEIGHT), videoFrameRate);
                    } else if (mime != null && mime.contains("audio")) {
                        String audioCodec = audioCodecName(mime);
                        String audioBitRateString = audioOrVideoTrack.getString(MediaFormat.KEY_BIT_RATE);
                        int sampleRate = audioOrVideoTrack.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamText[1] = formatAudioInfo(audioCodec, audioBitRateString == null ? 0 : Integer.parseInt(audioBitRateString), sampleRate);
                    }

                }
            } catch (Exception exception) {
                if (LogUtil.enabled) Log.d("whlog", "getVideoStreamInfo: " + exception.getMessage());
                exception.printStackTrace();
            } finally {
                mediaExtractor.release();
                // release() declares IOException on newer platforms.
                try {
                    retriever.release();
                } catch (Exception e) {
                    LogUtil.logException("VideoInfoDialog", e);
                }
            }
        }
        // Title and value are hidden together so no empty heading remains.
        if (streamText[0] == null) {
            videoStreamTitle.setVisibility(View.GONE);
            videoStreamText.setVisibility(View.GONE);
        } else {
            videoStreamText.setText(streamText[0]);
        }
        if (streamText[1] == null) {
            audioStreamTitle.setVisibility(View.GONE);
            audioStreamText.setVisibility(View.GONE);
        } else {
            audioStreamText.setText(streamText[1]);
        }
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        // The theme is applied to the whole tree after all text and visibility are set.
        themeManager.applyThemeRecursive(view, themeManager.getTheme(), null);
        return view;
    }

    /**
     * Format video media tracks info.
     *
     * @param codecName codec name.
     * @param bitrateKB kb/s.
     * @param resName   video resolution.
     * @param frameRate video frame rate.
     * @return format string.
     */
    private String formatVideoInfo(String codecName, int bitrateKB, String resName, int frameRate) {
        // Example: ("h264", 1000, "1920x1080", 30) gives VIDEO,h264,1000kb/s,1920x1080,30fps; a
        // frame rate of 0 drops the last field.
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append("VIDEO,").append(codecName).append(",").append(bitrateKB + "kb/s").append(",").append(resName);
        if (frameRate != 0) {
            formatBuilder.append(",").append(frameRate + "fps");
        }
        return formatBuilder.toString();
    }

    /**
     * Format audio media tracks info.
     *
     * @param codecName     codec name.
     * @param bitrateBits   bits/s.
     * @param sampleRateInt number of sample rate.
     * @return format string.
     */
    private String formatAudioInfo(String codecName, int bitrateBits, int sampleRateInt) {
        // Bitrate arrives in bits/s and uses integer division: 128000 gives 128kb/s, while 999
        // gives 0kb/s because only an exact 0 is skipped; the sample rate is always appended.
        StringBuilder formatBuilder = StringUtils.newConcatBuilder("AUDIO,", codecName);
        if (bitrateBits != 0) {
            formatBuilder.append(",").append(bitrateBits / 1000 + "kb/s");
        }
        return formatBuilder.append(",").append(sampleRateInt + "Hz").toString();
    }

    /**
     * Stores the item under the "video" key that onCreateView reads back.
     */
    public static VideoInfoDialog newInstance(MediaItem mediaItem) {
        VideoInfoDialog dialog = new VideoInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", mediaItem);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Callers pass a non-null mime, since switching on a null String throws; mp4a-latm and every
     * unlisted mime map to aac, and video/3gpp is listed here as h263.
     */
    private String audioCodecName(String audioMime) {
        switch (audioMime) {
            case "audio/3gpp":
                return "3gp";
            case "audio/amr-wb":
                return "amr";
            case "audio/mpeg":
                return "mpeg";
            case "audio/qcelp":
                return "qcelp";
            case "audio/vorbis":
                return "vorbis";
            case "video/3gpp":
                return "h263";
            case "audio/opus":
                return "opus";
            case "audio/g711-alaw":
            case "audio/g711-mlaw":
                return "g711";
            case "audio/flac":
                return "flac";
            case "audio/gsm":
                return "gsm";
            case "audio/ac3":
                return "ac3";
            case "audio/eac3":
            case "audio/eac3-joc":
                return "eac3";
            case "audio/ac4":
                return "ac4";
            case "audio/scrambled":
                return "scrambled";
            case "audio/raw":
                return "raw";
            case "audio/mp4a-latm":
            default:
                return "aac";
        }
    }

    /**
     * Any unlisted mime is shown as h264; callers check for null before calling, as a switch on a
     * null String throws.
     */
    private String videoCodecName(String videoMime) {
        String result;
        switch (videoMime) {
            case "video/x-vnd.on2.vp8":
                result = "vp8";
                break;
            case "video/x-vnd.on2.vp9":
                result = "vp9";
                break;
            case "video/av01":
                result = "av1";
                break;
            case "video/avc":
                result = "h264";
                break;
            case "video/hevc":
                result = "h265";
                break;
            case "video/mp4v-es":
                result = "mpeg4";
                break;
            case "video/3gpp":
                result = "h263";
                break;
            case "video/mpeg2":
                result = "mpeg2";
                break;
            default:
                result = "h264";
                break;
        }
        return result;

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
