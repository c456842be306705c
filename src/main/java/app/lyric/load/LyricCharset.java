package app.lyric.load;

import java.net.URL;
import java.nio.charset.Charset;

import e.a.a.a.a_2;
import e.a.a.a.c_2;
import e.a.a.a.e_2;
import e.a.a.a.f_2;
import e.a.a.a.g;

/**
 * Detects the charset of a lyric file, falling back to UTF-8.
 */
public class LyricCharset {
    private static final c_2 detector;

    public static String detectCharset(String str) {
        try {
            Charset detect = detector.b(new URL("file://" + str));
            return detect != null ? detect.name() : "UTF-8";
        } catch (Exception e) {
            e.printStackTrace();
            return "UTF-8";
        }
    }

    static {
        c_2 instance = c_2.d();
        detector = instance;
        instance.a(g.a());
        detector.a(e_2.d());
        detector.a(new f_2(false));
        detector.a(a_2.a());
    }
}
