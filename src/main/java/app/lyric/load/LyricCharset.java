/*
 * Finds the charset name of the file at the given path with the platform ICU CharsetDetector. It
 * answers "UTF-8" on API levels below 24, when no match comes back, or when opening or reading the
 * file throws.
 */
package app.lyric.load;

import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Detects the charset of a lyric file, falling back to UTF-8.
 */
public class LyricCharset {

    public static String detectCharset(String str) {
        // The platform's ICU detector (byte order marks, UTF-8 and the legacy charsets) exists from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "UTF-8";
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(str));
            CharsetDetector detector = new CharsetDetector();
            // The detector reads a sample from the stream and resets it, which needs mark support;
            // the BufferedInputStream wrapper provides that.
            detector.setText(in);
            CharsetMatch detect = detector.detect();
            return detect != null ? detect.getName() : "UTF-8";
        } catch (Exception e) {
            e.printStackTrace();
            return "UTF-8";
        } finally {
            // The stream is closed whether detection returned or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
