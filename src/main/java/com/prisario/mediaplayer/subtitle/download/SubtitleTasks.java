/*
 * Entry point for subtitle work. It resolves the preferred subtitle languages from settings or the
 * device locale, computes the content hash used by hash searches, and queues searches and
 * downloads on the disk executor. Results come back as bus events posted by the runnables.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.text.TextUtils;

import app.media.util.MediaUtils;
import app.task.ExecutorHolder;
import app.media3.VideoSettings;
import com.lb.country.CountryHelper;
import com.lb.country.Language;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubtitleTasks {

    /**
     * Always returns at least one language, falling back to English when nothing usable is found.
     */
    public static List<Language> getPreferredLanguages() {
        VideoSettings videoSettings = VideoSettings.getInstance();
        String ln = videoSettings.getSubtitleLanguage();
        if (TextUtils.isEmpty(ln)) {
            String code = null;
            try {
                Locale locale = Locale.getDefault();
                // If the locale lookup throws, code stays null and the lookup below falls back to
                // English.
                code = locale.getLanguage().toLowerCase(locale);
            } catch (Exception e) {
            }
            Language language = CountryHelper.getInstance(ActivityLifecycleManager.getInstance().getApplication()).getLanguageByCode(code, Language.createEnglish());
            ArrayList<Language> list = new ArrayList<>(1);
            list.add(language);
            return list;
        }
        // Stored as "name,code" entries separated by ';'
        ArrayList<Language> list = new ArrayList<>();
        // For example, "English,en;French,fr" gives two languages. Entries without exactly one
        // comma, such as "en" or "a,b,c", are skipped.
        String[] ls = ln.split(";");
        int lnCount = ls == null ? 0 : ls.length;

        if (lnCount > 0) {
            for (String line : ls) {
                String[] ss = line.split(",");
                if ((ss == null ? 0 : ss.length) == 2) {
                    Language Language = new Language();
                    Language.setName(ss[0]);
                    Language.setCode(ss[1]);
                    list.add(Language);
                }
            }
        }

        if (list.isEmpty()) {
            list.add(Language.createEnglish());
        }
        return list;
    }

    // File size plus the sums of the 64-bit little-endian words of the first and last 64 KB
    static String computeHash(File file) {
        FileChannel fc = null;
        try {
            long size = file.length();
            // For files under 64 KB, both mapped regions cover the same whole file, so it is
            // summed twice.
            long chunkSizeForFile = Math.min(65536, size);
            fc = new FileInputStream(file).getChannel();
            // The addition wraps on overflow, and %016x prints the 64-bit result as 16 hex digits,
            // with negative values shown in two's complement. For a 100000-byte file, the first
            // region is bytes 0 to 65535 and the second starts at offset 34464, so the two regions
            // overlap.
            return String.format("%016x", size + sumLongs(fc.map(FileChannel.MapMode.READ_ONLY, 0, chunkSizeForFile))
                    + sumLongs(fc.map(FileChannel.MapMode.READ_ONLY, Math.max(size - 65536, 0), chunkSizeForFile)));
        } catch (Exception e) {
            LogUtil.logException("SubtitlesHasher", e);
        } finally {
            MediaUtils.closeQuietly(fc);
        }
        return null;
    }

    /**
     * asLongBuffer drops trailing bytes that do not fill a whole 8-byte word, so a 10-byte file
     * contributes only its first word.
     */
    private static long sumLongs(ByteBuffer buf) {
        LongBuffer longBuf = buf.order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        long sum = 0;
        while (longBuf.hasRemaining()) {
            sum = sum + longBuf.get();
        }
        return sum;
    }

    /**
     * Returns at once; the outcome arrives later as a SubtitleDownloadEvent.
     */
    public static void downloadSubtitle(SubtitleRequest request, SubtitleInfo info, String folder) {
        ExecutorHolder.getDiskExecutor().execute(new DownloadRunnable(info, folder, request));
    }

    /**
     * Returns at once; the outcome arrives later as a SubtitleSearchEvent.
     */
    public static void searchSubtitles(SubtitleRequest request) {
        ExecutorHolder.getDiskExecutor().execute(new SearchRunnable(request));
    }

}
