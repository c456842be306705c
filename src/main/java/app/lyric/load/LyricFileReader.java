/*
 * Pulls embedded lyrics out of an audio file's ID3v2 tag and parses them. The method reads the
 * 10-byte header and decodes the tag size, then reads the tag body. It scans the body's frames for
 * the first SYLT or USLT frame, decodes that frame with the charset its first byte selects, and
 * hands the text to LyricUtils.parseLyrics. Any failure along the way returns null.
 */
package app.lyric.load;

import android.util.Log;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LyricFileReader {

    // Indexed by the text encoding byte that starts a lyric frame
    private static final String[] ENCODINGS = new String[]{"GBK", "UTF-16", "UTF-16BE", "UTF-8"};

    public static LyricLineList loadFromFile(String filepath) {
        byte[] lrcBuffer = null;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(filepath);
            byte[] id3Buffer = new byte[10];
            int id3V2Length = 0;
            inStream.read(id3Buffer);
            // "ID3" header; the tag size is stored as four 7-bit bytes
            if (id3Buffer[0] == 0x49 && id3Buffer[1] == 0x44 && id3Buffer[2] == 0x33) {
                int v1 = 0x7f & id3Buffer[6];
                int v2 = 0x7f & id3Buffer[7];
                int v3 = 0x7f & id3Buffer[8];
                int v4 = 0x7f & id3Buffer[9];
                // Each size byte contributes seven bits; for example, size bytes 0, 0, 2, 1 give
                // 2*128+1 = 257.
                id3V2Length = v1 * 128 * 128 * 128 + v2 * 128 * 128 + v3 * 128 + v4;
            }
            if (id3V2Length <= 0) {
                LogUtil.logError("LrcMp3ReaderImpl", "Read ID3 failed");
                return null;
            }
            long remaining = inStream.getChannel().size() - id3Buffer.length;
            // Ten bytes are subtracted from the decoded size, and the result is capped at what the
            // file still holds past the header, so a size of 257 reads at most 247 bytes.
            int bufferSize = (int) Math.min(id3V2Length - 0x0a, remaining);
            if (bufferSize <= 0) {
                return null;
            }

            byte[] id3Buffer2 = new byte[bufferSize];
            inStream.read(id3Buffer2);

            int frameIndex = 0;
            // Stopping four bytes short keeps the four-byte frame ID comparison inside the buffer.
            int lenght = bufferSize - 4;
            int frameLenght = 0;
            boolean isLRCFrame = false;
            while (frameIndex < lenght) {
                isLRCFrame = false;
                if (id3Buffer2[frameIndex] == 'S' && id3Buffer2[frameIndex + 1] == 'Y' && id3Buffer2[frameIndex + 2] == 'L' && id3Buffer2[frameIndex + 3] == 'T') {
                    isLRCFrame = true;
                }

                if (id3Buffer2[frameIndex] == 'U' && id3Buffer2[frameIndex + 1] == 'S' && id3Buffer2[frameIndex + 2] == 'L' && id3Buffer2[frameIndex + 3] == 'T') {
                    isLRCFrame = true;
                }

                frameIndex += 4;

                // Checks that the four size bytes and two flag bytes lie inside the buffer before
                // they are read.
                if (frameIndex + 6 > bufferSize) {
                    break;
                }

                // The frame size here is a plain big-endian 32-bit number, not a seven-bit one;
                // bytes 00 00 01 02 give 258.
                frameLenght = (id3Buffer2[frameIndex] & 0xff) * 256 * 256 * 256 + (id3Buffer2[frameIndex + 1] & 0xff) * 256 * 256 + (id3Buffer2[frameIndex + 2] & 0xff) * 256 + (id3Buffer2[frameIndex + 3] & 0xff);

                // skip the size and the two flag bytes
                frameIndex += 6;

                // A size of zero or less, or one that reaches past the buffer, ends the scan
                // instead of risking an out-of-range copy.
                if (frameLenght < 1 || frameLenght > bufferSize - frameIndex) {
                    break;
                }

                if (isLRCFrame) {
                    lrcBuffer = new byte[frameLenght];
                    System.arraycopy(id3Buffer2, frameIndex, lrcBuffer, 0, frameLenght);
                    break;
                }
                frameIndex += frameLenght;
            }
        } catch (Exception e) {
            e.printStackTrace();
            lrcBuffer = null;
        } finally {
            MediaUtils.closeQuietly(inStream);
        }
        // A frame needs its encoding byte plus at least one more byte.
        if (lrcBuffer == null || lrcBuffer.length <= 1)
            return null;
        int encodingType = lrcBuffer[0];
        // Bytes of 0x80 and above read as negative in Java, so they are rejected here too.
        if (encodingType < 0 || encodingType > 3)
            return null;
        byte[] tmp = new byte[lrcBuffer.length - 1];
        System.arraycopy(lrcBuffer, 1, tmp, 0, tmp.length);
        String charsetName = ENCODINGS[encodingType];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(tmp), charsetName));
            return LyricUtils.parseLyrics(reader);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                Log.i("LyricTextParser", e.getMessage());
            }
        } finally {
            MediaUtils.closeQuietly(reader);
        }
        return null;
    }
}
